package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.ParcelAdapter;
import unnamed.ParcelAdapters;
import unnamed.SerializableParcelAdapter;

final class PaperParcelSyncListResponse {
    private PaperParcelSyncListResponse() {
    }

    /**
     * The whole ArrayList goes through Java serialization, so SyncData entries must remain
     * Serializable.
     */
    static final ParcelAdapter<ArrayList<SyncData>> SYNC_DATA_ARRAY_LIST_SERIALIZABLE_ADAPTER = new SerializableParcelAdapter<>();
    static final Parcelable.Creator<SyncListResponse> CREATOR = new Parcelable.Creator<SyncListResponse>() {
        @Override
        public SyncListResponse createFromParcel(Parcel source) {
            return new SyncListResponse(
                    source.readInt(),
                    ParcelAdapters.STRING.read(source),
                    SYNC_DATA_ARRAY_LIST_SERIALIZABLE_ADAPTER.read(source)
            );
        }

        @Override
        public SyncListResponse[] newArray(int size) {
            return new SyncListResponse[size];
        }
    };

    /**
     * Order is status, msg, data list; changing it breaks createFromParcel, which reads
     * positionally.
     */
    static void writeToParcel(SyncListResponse target, Parcel dest, int flags) {
        dest.writeInt(target.getStatus());
        ParcelAdapters.STRING.write(target.getMsg(), dest, flags);
        SYNC_DATA_ARRAY_LIST_SERIALIZABLE_ADAPTER.write(target.getData(), dest, flags);
    }
}
