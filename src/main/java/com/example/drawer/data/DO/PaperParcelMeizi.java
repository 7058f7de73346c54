/*
 * Parcels a Meizi as four strings, id, type, url and who, and rebuilds it from them in that order.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelMeizi {
    private PaperParcelMeizi() {
    }

    static final Parcelable.Creator<Meizi> CREATOR = new Parcelable.Creator<Meizi>() {
        @Override
        public Meizi createFromParcel(Parcel source) {
            // All four values come from the same string adapter, so the constructor's argument
            // order alone decides which field each one fills; reordering the writes below compiles
            // but puts, for example, the url into type.
            return new Meizi(
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public Meizi[] newArray(int size) {
            return new Meizi[size];
        }
    };

    static void writeToParcel(Meizi target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getId(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getType(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getUrl(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getWho(), dest, flags);
    }
}
