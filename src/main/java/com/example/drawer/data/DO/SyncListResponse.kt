/*
 * Wraps a status code, message and list of SyncData items. When these are not given, status is
 * -100, msg is empty and the list is empty. Parcelling goes through PaperParcel-generated code.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class SyncListResponse(
    val status: Int = -100,
    val msg: String = "",
    val data: ArrayList<SyncData> = ArrayList<SyncData>()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelSyncListResponse.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SyncListResponse> = PaperParcelSyncListResponse.CREATOR
    }
}
