/*
 * Parcels a SyncListResponse as an int status, a message string and a list of SyncData, reading
 * them back in that order.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.SerializableAdapter;

final class PaperParcelSyncListResponse {
    private PaperParcelSyncListResponse() {
    }

    /**
     * The whole list is handed to a serializable adapter instead of being written element by
     * element, so each SyncData in it has to be serializable for the write to go through.
     */
    static final TypeAdapter<ArrayList<SyncData>> SYNC_DATA_ARRAY_LIST_SERIALIZABLE_ADAPTER = new SerializableAdapter<>();
    static final Parcelable.Creator<SyncListResponse> CREATOR = new Parcelable.Creator<SyncListResponse>() {
        @Override
        public SyncListResponse createFromParcel(Parcel source) {
            return new SyncListResponse(
                    source.readInt(),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    SYNC_DATA_ARRAY_LIST_SERIALIZABLE_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public SyncListResponse[] newArray(int size) {
            return new SyncListResponse[size];
        }
    };

    static void writeToParcel(SyncListResponse target, Parcel dest, int flags) {
        // Status goes first as a raw int; CREATOR reads it with readInt as the first constructor
        // argument.
        dest.writeInt(target.getStatus());
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getMsg(), dest, flags);
        SYNC_DATA_ARRAY_LIST_SERIALIZABLE_ADAPTER.writeToParcel(target.getData(), dest, flags);
    }
}
