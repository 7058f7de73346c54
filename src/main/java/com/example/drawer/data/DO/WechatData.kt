/*
 * Holds WeChat profile fields parcelled through the generated PaperParcelWechatData; UserInfo uses
 * WechatData() with all-empty strings as its default.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class WechatData(val openID:String  = "",val nickname:String = "" ,val Headimageurl:String = "") : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order on the Parcel is set by the generated writer, which CREATOR must read back in
     * the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelWechatData.writeToParcel(this,dest,flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelWechatData.CREATOR
    }
}
