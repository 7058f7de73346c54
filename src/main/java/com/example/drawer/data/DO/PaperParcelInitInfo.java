/*
 * Parcels an InitInfo as two flags followed by a nested UpdateInfo, and rebuilds it in that order.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelInitInfo {
    private PaperParcelInitInfo() {
    }

    /**
     * One adapter instance serves both directions, so the nested UpdateInfo is read back by the
     * same adapter that wrote it.
     */
    static final TypeAdapter<UpdateInfo> UPDATE_INFO_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);
    static final Parcelable.Creator<InitInfo> CREATOR = new Parcelable.Creator<InitInfo>() {
        @Override
        public InitInfo createFromParcel(Parcel source) {
            return new InitInfo(
                    source.readInt() == 1,
                    source.readInt() == 1,
                    UPDATE_INFO_PARCELABLE_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public InitInfo[] newArray(int size) {
            return new InitInfo[size];
        }
    };

    static void writeToParcel(InitInfo target, Parcel dest, int flags) {
        // isFirst is written before getHasPermitted, and the constructor takes them in that order
        // too; both are plain ints, so swapping them would compile and silently exchange the
        // values.
        dest.writeInt(target.isFirst() ? 1 : 0);
        dest.writeInt(target.getHasPermitted() ? 1 : 0);
        UPDATE_INFO_PARCELABLE_ADAPTER.writeToParcel(target.getUpdateInfo(), dest, flags);
    }
}
