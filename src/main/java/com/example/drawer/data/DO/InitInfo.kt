/*
 * Holds startup state that defaults to a first run with no permission granted and no update
 * details, and passes between components through generated PaperParcel code.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class InitInfo(
    var isFirst: Boolean = true,
    var hasPermitted: Boolean = false,
    var updateInfo: UpdateInfo? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = PaperParcelInitInfo.CREATOR
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelInitInfo.writeToParcel(this, dest, flags)
    }
}
