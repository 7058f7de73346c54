/*
 * Wraps a status, message and UserInfo, parcelled through the generated
 * PaperParcelUserInfoResponse; with all defaults, a bare UserInfoResponse() holds status -100 and
 * an empty user.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class UserInfoResponse(val status: Int = -100,val msg:String = "" ,val data:UserInfo = UserInfo()):Parcelable {
    /**
     * Returning 0 declares no file descriptors among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelUserInfoResponse.writeToParcel(this,dest,flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelUserInfoResponse.CREATOR
    }
}
