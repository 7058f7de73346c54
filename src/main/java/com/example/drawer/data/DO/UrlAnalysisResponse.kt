/*
 * Carries a URL analysis result (status, url, css, js, title, source, platform, cache flag), with
 * Parcel writing and reading delegated to the generated PaperParcelUrlAnalysisResponse.
 */
package com.example.drawer.data.DO

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class UrlAnalysisResponse(val status:Int = -100,val url:String = "",val css:String ="" ,val js:String = "" ,val title:String = "",val source:String = "",val platform:String = "",val cache:Boolean = false ) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelUrlAnalysisResponse.writeToParcel(this,dest,flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelUrlAnalysisResponse.CREATOR
    }
}
