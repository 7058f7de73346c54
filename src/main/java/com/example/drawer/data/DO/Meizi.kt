/*
 * Models a record with a string id, type, url and who. The JSON key "_id" fills the id property
 * that WithId declares, and generated PaperParcel code writes the object to a Parcel.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import paperparcel.PaperParcel

@PaperParcel
data class Meizi(
    @SerializedName("_id")
    override val id: String,
    val type: String,
    val url: String,
    val who: String
) : Parcelable, WithId {
    companion object {
        @JvmField
        val CREATOR = PaperParcelMeizi.CREATOR
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelMeizi.writeToParcel(this, dest, flags)
    }
}
