package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelAdapter;
import unnamed.ParcelAdapters;
import unnamed.ParcelableParcelAdapter;

final class PaperParcelSyncSingleResponse {
    private PaperParcelSyncSingleResponse() {
    }

    /**
     * PageDetail is nested through its own Parcelable, whose field order is fixed in
     * PaperParcelPageDetail.
     */
    static final ParcelAdapter<PageDetail> PAGE_DETAIL_PARCELABLE_ADAPTER = new ParcelableParcelAdapter<>(null);
    static final Parcelable.Creator<SyncSingleResponse> CREATOR = new Parcelable.Creator<SyncSingleResponse>() {
        @Override
        public SyncSingleResponse createFromParcel(Parcel source) {
            return new SyncSingleResponse(
                    source.readInt(),
                    ParcelAdapters.STRING.read(source),
                    PAGE_DETAIL_PARCELABLE_ADAPTER.read(source)
            );
        }

        @Override
        public SyncSingleResponse[] newArray(int size) {
            return new SyncSingleResponse[size];
        }
    };

    /**
     * Writes status, msg, then the nested PageDetail, matching the read order.
     */
    static void writeToParcel(SyncSingleResponse target, Parcel dest, int flags) {
        dest.writeInt(target.getStatus());
        ParcelAdapters.STRING.write(target.getMsg(), dest, flags);
        PAGE_DETAIL_PARCELABLE_ADAPTER.write(target.getData(), dest, flags);
    }
}
