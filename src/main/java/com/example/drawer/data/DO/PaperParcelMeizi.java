package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelAdapters;

final class PaperParcelMeizi {
    private PaperParcelMeizi() {
    }

    static final Parcelable.Creator<Meizi> CREATOR = new Parcelable.Creator<Meizi>() {
        @Override
        public Meizi createFromParcel(Parcel source) {
            // A mistake in string order here would not throw; fields would silently swap values.
            return new Meizi(
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source)
            );
        }

        @Override
        public Meizi[] newArray(int size) {
            return new Meizi[size];
        }
    };

    /**
     * All four fields are strings in the order id, type, url, who; createFromParcel passes them
     * positionally in the same order.
     */
    static void writeToParcel(Meizi target, Parcel dest, int flags) {
        ParcelAdapters.STRING.write(target.getId(), dest, flags);
        ParcelAdapters.STRING.write(target.getType(), dest, flags);
        ParcelAdapters.STRING.write(target.getUrl(), dest, flags);
        ParcelAdapters.STRING.write(target.getWho(), dest, flags);
    }
}
