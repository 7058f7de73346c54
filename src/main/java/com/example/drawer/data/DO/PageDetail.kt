/*
 * Holds one page record, mainly notes, as a data class made parcelable through the generated
 * PaperParcel helper. create() builds a new note with a time-based id and default flags. The row
 * parser turns a database row into the constructor's arguments by position, leaving content empty
 * and machine and version at their defaults.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import paperparcel.PaperParcel

import org.jetbrains.anko.db.RowParser

@PaperParcel
data class PageDetail(
    var id: String, //主键
    var title: String = "", //页面标题
    var type: String, //页面类型
    var userID: String, //用户
    var channel: String = "", //所属栏目
    var content: String = "", //页面内容
    var url: String = "", //链接地址
    var source: String = "", //来源
    var platform: String = "", //平台
    var top: Boolean, //是否置顶
    var topBackUpDate: String = "", //置顶前备份的时间
    var createDate: Date, //创建时间
    var modifyDate: Date, //修改时间
    var js: String, //自动化脚本
    var cache: Boolean, //是否缓存
    var state: String, //页面状态
    var machine: String = "Android", //机器类型
    var version: String = "1" //机器系统版本
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = PaperParcelPageDetail.CREATOR

        fun create(): PageDetail {
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val random: Random = Random()
            // Fourteen timestamp digits plus one random digit 0–9 give a 15-character id, so two
            // notes made in the same second share an id one time in ten.
            val id = simpleDateFormat.format(Date()) + random.nextInt(10)
            return PageDetail(id, type = "note", userID = "", top = false, createDate = Date(), modifyDate = Date(), js = "", cache = false, state = "Normal")
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelPageDetail.writeToParcel(this, dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class PageDetailDataRowParser : RowParser<PageDetail> {
        /**
         * Columns are read by fixed index, and column 5 feeds url. A null or differently typed
         * value fails the cast.
         */
        override fun parseRow(columns: Array<Any?>): PageDetail {
            // 定义时间格式
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return PageDetail(
                columns[0] as String, //主键
                columns[1] as String, //页面标题
                columns[2] as String, //页面类型
                columns[3] as String, //用户
                columns[4] as String, //所属栏目
                "",
                columns[5] as String, //链接地址
                columns[6] as String, //来源
                columns[7] as String, //平台
                (columns[8] as Long) == 1L, //是否置顶
                columns[9] as String, //置顶时间
                simpleDateFormat.parse(columns[10] as String), //创建时间
                simpleDateFormat.parse(columns[11] as String), //修改时间
                columns[12] as String, //js代码
                (columns[13] as Long) == 1L, //是否缓存 1为是
                columns[14] as String //状态
            )

        }
    }
}
