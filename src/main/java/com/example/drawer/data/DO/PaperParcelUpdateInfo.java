/*
 * Parcels an UpdateInfo as a code, a version name, a list of explanation strings, an update time
 * and two page strings, and rebuilds it in that order.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.DateParcelConverter;
import paperparcel.internal.ListAdapter;
import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelUpdateInfo {
    private PaperParcelUpdateInfo() {
    }

    /**
     * Wraps the string adapter so the list of explanations is written and read one string at a
     * time with the same element adapter.
     */
    static final TypeAdapter<List<String>> STRING_LIST_ADAPTER = new ListAdapter<>(
            StaticAdapters.STRING_ADAPTER);
    static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(
                    source.readInt(),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    STRING_LIST_ADAPTER.readFromParcel(source),
                    DateParcelConverter.INSTANCE.readDate(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    static void writeToParcel(UpdateInfo target, Parcel dest, int flags) {
        // The int code is written first, and createFromParcel takes the first readInt as the code.
        dest.writeInt(target.getCode());
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getVersion_name(), dest, flags);
        STRING_LIST_ADAPTER.writeToParcel(target.getExplains(), dest, flags);
        DateParcelConverter.INSTANCE.writeDate(target.getUpdate_time(), dest, flags);
        // Download page goes before info page; both are strings, so swapping these two lines would
        // exchange them without any error.
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getDownloadpage(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getInfopage(), dest, flags);
    }
}
