/*
 * Parcels a SyncSingleResponse as status, message and one nested PageDetail, and rebuilds it in
 * the same order.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelSyncSingleResponse {
    private PaperParcelSyncSingleResponse() {
    }

    /**
     * The nested PageDetail is read and written through this one adapter, so its layout inside the
     * parcel follows from the PageDetail's own parcelling rather than from this class.
     */
    static final TypeAdapter<PageDetail> PAGE_DETAIL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);
    static final Parcelable.Creator<SyncSingleResponse> CREATOR = new Parcelable.Creator<SyncSingleResponse>() {
        @Override
        public SyncSingleResponse createFromParcel(Parcel source) {
            return new SyncSingleResponse(
                    source.readInt(),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    PAGE_DETAIL_PARCELABLE_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public SyncSingleResponse[] newArray(int size) {
            return new SyncSingleResponse[size];
        }
    };

    static void writeToParcel(SyncSingleResponse target, Parcel dest, int flags) {
        dest.writeInt(target.getStatus());
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getMsg(), dest, flags);
        // The PageDetail comes last, after the status and message, which is also where
        // createFromParcel reads it.
        PAGE_DETAIL_PARCELABLE_ADAPTER.writeToParcel(target.getData(), dest, flags);
    }
}
