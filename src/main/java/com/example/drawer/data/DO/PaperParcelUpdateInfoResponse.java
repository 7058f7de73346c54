/*
 * Parcels an UpdateInfoResponse as status, message and a nested UpdateInfo, with CREATOR reading
 * them in the order writeToParcel writes them.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelUpdateInfoResponse {
    private PaperParcelUpdateInfoResponse() {
    }

    /**
     * This class keeps its own adapter for UpdateInfo, separate from the one PaperParcelInitInfo
     * declares; each one both writes and reads the nested value for its own class.
     */
    static final TypeAdapter<UpdateInfo> UPDATE_INFO_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);
    static final Parcelable.Creator<UpdateInfoResponse> CREATOR = new Parcelable.Creator<UpdateInfoResponse>() {
        @Override
        public UpdateInfoResponse createFromParcel(Parcel source) {
            return new UpdateInfoResponse(
                    source.readInt(),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    UPDATE_INFO_PARCELABLE_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public UpdateInfoResponse[] newArray(int size) {
            return new UpdateInfoResponse[size];
        }
    };

    static void writeToParcel(UpdateInfoResponse target, Parcel dest, int flags) {
        // Status and message go before the nested UpdateInfo.
        dest.writeInt(target.getStatus());
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getMsg(), dest, flags);
        UPDATE_INFO_PARCELABLE_ADAPTER.writeToParcel(target.getData(), dest, flags);
    }
}
