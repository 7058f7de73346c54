/*
 * Describes one main-page item with id, type, selection, pinning, text and filter fields. The
 * times are kept as strings, the JSON key "_id" feeds id, and generated PaperParcel code parcels
 * the object.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import paperparcel.PaperParcel

@PaperParcel
data class MainPage(
    @SerializedName("_id")
    val id: Long,
    val type: Int,
    val isMutiSel: Boolean,
    val isSel: Boolean,
    val setTop: Boolean,
    val time: String,
    val topTime: String,
    val title: String,
    val author: String,
    val filter: String
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelMainPage.writeToParcel(this, dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR = PaperParcelMainPage.CREATOR

    }


}
