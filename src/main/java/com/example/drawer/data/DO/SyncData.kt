/*
 * Pairs a page id with its last modification time. It is written to a parcel through
 * PaperParcel-generated code and built from two-column database rows by the nested parser.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import paperparcel.PaperParcel
import org.jetbrains.anko.db.RowParser

/*数据库本地索引对象*/
@PaperParcel
data class SyncData(
        val id: String = "",
        var modifyDate: Date

) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelSyncData.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SyncData> = PaperParcelSyncData.CREATOR

    }

    class SyncDataRowParser : RowParser<SyncData> {

        override fun parseRow(columns: Array<Any?>): SyncData {
            // Column 0 must be the id string and column 1 a date text in the form "yyyy-MM-dd
            // HH:mm:ss". Any other text makes parse throw ParseException.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return SyncData(
                    id = columns[0] as String,
                    modifyDate = sdf.parse(columns[1] as String)
            )
        }
    }


}
