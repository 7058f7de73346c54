/*
 * Parcels a SyncData as its id string followed by its modify date, and rebuilds it from the same
 * two values in that order.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateParcelConverter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelSyncData {
    private PaperParcelSyncData() {
    }

    static final Parcelable.Creator<SyncData> CREATOR = new Parcelable.Creator<SyncData>() {
        @Override
        public SyncData createFromParcel(Parcel source) {
            return new SyncData(
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    DateParcelConverter.INSTANCE.readDate(source)
            );
        }

        @Override
        public SyncData[] newArray(int size) {
            return new SyncData[size];
        }
    };

    static void writeToParcel(SyncData target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getId(), dest, flags);
        // The date is written through DateParcelConverter, and createFromParcel reads it back with
        // the matching readDate call.
        DateParcelConverter.INSTANCE.writeDate(target.getModifyDate(), dest, flags);
    }
}
