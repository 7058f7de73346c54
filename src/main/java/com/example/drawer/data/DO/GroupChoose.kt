/*
 * Carries a choice entry between Android components as a Parcelable: a type code, its display text
 * and a selection flag, written and read by generated PaperParcel code.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class GroupChoose(
    val type: Int,
    val text: String,
    val isSel: Boolean
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = PaperParcelGroupChoose.CREATOR
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelGroupChoose.writeToParcel(this, dest, flags)
    }

}
