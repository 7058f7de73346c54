/*
 * Holds a page's listing fields, copied from a PageDetail or read from a database row. Parcel
 * writes and the CREATOR both go through the PaperParcel-generated PaperParcelPageIndex. The row
 * parser needs eight columns in fixed order: id, title, type, channel, source, modify date, top
 * flag and top backup date.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import paperparcel.PaperParcel
import org.jetbrains.anko.db.RowParser

@PaperParcel
data class PageIndex(
        val id: String,
        var title: String,
        var type: String,
        var channel: String = "",
        var source: String,
        var modifyDate: Date,
        var top: Boolean,
        var topBackUpDate: String = ""

) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelPageIndex.writeToParcel(this, dest, flags)
    }

    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageIndex> = PaperParcelPageIndex.CREATOR
        /**
         * Copies the eight same-named fields one to one, so the index matches the detail at the
         * time of the call.
         */
        fun fromPageDetail(pageDetail: PageDetail): PageIndex {
            return PageIndex(
                    id = pageDetail.id,
                    title = pageDetail.title,
                    type = pageDetail.type,
                    channel = pageDetail.channel,
                    source = pageDetail.source,
                    modifyDate = pageDetail.modifyDate,
                    top = pageDetail.top,
                    topBackUpDate = pageDetail.topBackUpDate
            )
        }


    }


    class PageIndexDataRowParser : RowParser<PageIndex> {

        override fun parseRow(columns: Array<Any?>): PageIndex {
            // A new formatter is made on each call, so no SimpleDateFormat state is shared between
            // calls; it uses the default locale and time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // A column of another type throws ClassCastException, and date text in any other shape
            // throws ParseException. Top is true only when column 6 holds 1L, so 0 or 2 give
            // false.
            return PageIndex(
                    id = columns[0] as String,
                    title = columns[1] as String,
                    type = columns[2] as String,
                    channel = columns[3] as String,
                    source = columns[4] as String,
                    modifyDate = sdf.parse(columns[5] as String),
                    top = (columns[6] as Long) == 1L,
                    topBackUpDate = columns[7] as String
            )
        }
    }
}
