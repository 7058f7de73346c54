package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelAdapters;

final class PaperParcelUrlAnalysisResponse {
    private PaperParcelUrlAnalysisResponse() {
    }

    static final Parcelable.Creator<UrlAnalysisResponse> CREATOR = new Parcelable.Creator<UrlAnalysisResponse>() {
        @Override
        public UrlAnalysisResponse createFromParcel(Parcel source) {
            return new UrlAnalysisResponse(
                    source.readInt(),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    source.readInt() == 1
            );
        }

        @Override
        public UrlAnalysisResponse[] newArray(int size) {
            return new UrlAnalysisResponse[size];
        }
    };

    /**
     * Order is status, six strings (url, css, js, title, source, platform), then cache.
     */
    static void writeToParcel(UrlAnalysisResponse target, Parcel dest, int flags) {
        dest.writeInt(target.getStatus());
        ParcelAdapters.STRING.write(target.getUrl(), dest, flags);
        ParcelAdapters.STRING.write(target.getCss(), dest, flags);
        ParcelAdapters.STRING.write(target.getJs(), dest, flags);
        ParcelAdapters.STRING.write(target.getTitle(), dest, flags);
        ParcelAdapters.STRING.write(target.getSource(), dest, flags);
        ParcelAdapters.STRING.write(target.getPlatform(), dest, flags);
        // cache is written as 1 or 0 and read back as true only for 1.
        dest.writeInt(target.getCache() ? 1 : 0);
    }
}
