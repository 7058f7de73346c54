package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.DateParcelConverter;
import unnamed.ListParcelAdapter;
import unnamed.ParcelAdapter;
import unnamed.ParcelAdapters;

final class PaperParcelUpdateInfo {
    private PaperParcelUpdateInfo() {
    }

    /**
     * The string list is written element by element through the STRING adapter.
     */
    static final ParcelAdapter<List<String>> STRING_LIST_ADAPTER = new ListParcelAdapter<>(
            ParcelAdapters.STRING);
    static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(
                    source.readInt(),
                    ParcelAdapters.STRING.read(source),
                    STRING_LIST_ADAPTER.read(source),
                    DateParcelConverter.INSTANCE.readDate(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source)
            );
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    /**
     * Order is code, version_name, explains, update_time, downloadpage, infopage; createFromParcel
     * relies on it positionally.
     */
    static void writeToParcel(UpdateInfo target, Parcel dest, int flags) {
        dest.writeInt(target.getCode());
        ParcelAdapters.STRING.write(target.getVersion_name(), dest, flags);
        STRING_LIST_ADAPTER.write(target.getExplains(), dest, flags);
        // The date goes through DateParcelConverter, so both sides share one encoding.
        DateParcelConverter.INSTANCE.writeDate(target.getUpdate_time(), dest, flags);
        ParcelAdapters.STRING.write(target.getDownloadpage(), dest, flags);
        ParcelAdapters.STRING.write(target.getInfopage(), dest, flags);
    }
}
