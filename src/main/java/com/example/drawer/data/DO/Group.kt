/*
 * Holds a named group with a sort order and a selection flag. The JSON key "_id" maps onto id,
 * generated PaperParcel code parcels the object, and the nested parser builds groups from database
 * rows.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import paperparcel.PaperParcel
import org.jetbrains.anko.db.RowParser

@PaperParcel
data class Group(
    @SerializedName("_id")
    val id: Long,
    var name: String,
    var order: Long,
    var selected: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = PaperParcelGroup.CREATOR
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelGroup.writeToParcel(this, dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Builds a Group from a row of (id, name, order); selection starts cleared
    class CustomGroupDataRowParser : RowParser<Group> {
        override fun parseRow(columns: Array<Any?>): Group {
            // Columns are read by position, so a row must list id, name and order in that order; a
            // null or differently typed value makes the cast throw.
            val id = columns[0] as Long
            val name = columns[1] as String
            val order = columns[2] as Long
            return Group(id, name, order, false)
        }

    }
}
