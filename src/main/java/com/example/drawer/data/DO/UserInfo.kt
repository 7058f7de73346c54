/*
 * Holds a user record with nested WechatData, parcelled through the generated PaperParcelUserInfo;
 * every field defaults, so UserInfo() builds an empty user.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class UserInfo(val createdAt:String = "",val nickname:String = "" ,val objectId :String = "",val updateAt:String = "",val wxID:String = "",var wechatData:WechatData = WechatData() ):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelUserInfo.writeToParcel(this,dest,flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelUserInfo.CREATOR
    }

}
