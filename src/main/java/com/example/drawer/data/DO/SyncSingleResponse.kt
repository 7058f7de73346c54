/*
 * Shaped like the list response but carries one PageDetail. That field has no default, so it must
 * be supplied, while status and msg default to -100 and empty.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class SyncSingleResponse(
    val status: Int = -100,
    val msg: String = "",
    val data: PageDetail
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelSyncSingleResponse.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SyncSingleResponse> = PaperParcelSyncSingleResponse.CREATOR
    }
}
