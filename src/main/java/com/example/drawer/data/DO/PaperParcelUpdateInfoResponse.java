package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelAdapter;
import unnamed.ParcelAdapters;
import unnamed.ParcelableParcelAdapter;

final class PaperParcelUpdateInfoResponse {
    private PaperParcelUpdateInfoResponse() {
    }

    /**
     * The nested UpdateInfo is written through its Parcelable, whose layout is defined in
     * PaperParcelUpdateInfo.
     */
    static final ParcelAdapter<UpdateInfo> UPDATE_INFO_PARCELABLE_ADAPTER = new ParcelableParcelAdapter<>(null);
    static final Parcelable.Creator<UpdateInfoResponse> CREATOR = new Parcelable.Creator<UpdateInfoResponse>() {
        @Override
        public UpdateInfoResponse createFromParcel(Parcel source) {
            return new UpdateInfoResponse(
                    source.readInt(),
                    ParcelAdapters.STRING.read(source),
                    UPDATE_INFO_PARCELABLE_ADAPTER.read(source)
            );
        }

        @Override
        public UpdateInfoResponse[] newArray(int size) {
            return new UpdateInfoResponse[size];
        }
    };

    /**
     * Writes status, msg, then data; this must match the read order.
     */
    static void writeToParcel(UpdateInfoResponse target, Parcel dest, int flags) {
        dest.writeInt(target.getStatus());
        ParcelAdapters.STRING.write(target.getMsg(), dest, flags);
        UPDATE_INFO_PARCELABLE_ADAPTER.write(target.getData(), dest, flags);
    }
}
