/*
 * Describes an available update with its code, version name, notes, time and two page links,
 * written to parcels through PaperParcel-generated code. When a field is not given, code is -1,
 * strings are empty, explains holds one empty string and update_time is the moment of
 * construction.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import paperparcel.PaperParcel

@PaperParcel
data class UpdateInfo(
        /*更新代码*/
        val code: Int = -1,
        /*版本名称*/
        val version_name: String = "",
        /*更新说明*/
        val explains: List<String> = listOf(""),
        /*更新时间*/
        val update_time: Date = Date(),
        /*下载页面*/
        val downloadpage: String = "",
        /*更新信息页面*/
        val infopage: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelUpdateInfo.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateInfo> = PaperParcelUpdateInfo.CREATOR
    }
}
