/*
 * Parcels an UrlAnalysisResponse as an int status, six strings and a cache flag, and rebuilds it
 * by reading the same values in the same order.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelUrlAnalysisResponse {
    private PaperParcelUrlAnalysisResponse() {
    }

    static final Parcelable.Creator<UrlAnalysisResponse> CREATOR = new Parcelable.Creator<UrlAnalysisResponse>() {
        @Override
        public UrlAnalysisResponse createFromParcel(Parcel source) {
            // After the status, the six strings map by position to url, css, js, title, source and
            // platform, and the final int is the cache flag.
            return new UrlAnalysisResponse(
                    source.readInt(),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    source.readInt() == 1
            );
        }

        @Override
        public UrlAnalysisResponse[] newArray(int size) {
            return new UrlAnalysisResponse[size];
        }
    };

    static void writeToParcel(UrlAnalysisResponse target, Parcel dest, int flags) {
        dest.writeInt(target.getStatus());
        // All six strings share one adapter, so only their order keeps, for example, the css from
        // landing in js.
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getUrl(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getCss(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getJs(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getTitle(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getSource(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getPlatform(), dest, flags);
        // The flag is the last value: 1 for true and 0 for false, read back as readInt() == 1.
        dest.writeInt(target.getCache() ? 1 : 0);
    }
}
