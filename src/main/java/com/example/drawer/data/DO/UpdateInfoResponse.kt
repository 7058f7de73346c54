/*
 * Carries a status code, message and UpdateInfo payload, made Parcelable by handing writing and
 * reading to the PaperParcel-generated PaperParcelUpdateInfoResponse.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class UpdateInfoResponse(val status: Int = -100,val msg:String = "" ,val data:UpdateInfo): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelUpdateInfoResponse.writeToParcel(this,dest,flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelUpdateInfoResponse.CREATOR
    }
}
