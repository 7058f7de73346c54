package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateParcelConverter;
import unnamed.ParcelAdapters;

final class PaperParcelPageIndex {
    private PaperParcelPageIndex() {
    }

    static final Parcelable.Creator<PageIndex> CREATOR = new Parcelable.Creator<PageIndex>() {
        @Override
        public PageIndex createFromParcel(Parcel source) {
            return new PageIndex(
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    DateParcelConverter.INSTANCE.readDate(source),
                    source.readInt() == 1,
                    ParcelAdapters.STRING.read(source)
            );
        }

        @Override
        public PageIndex[] newArray(int size) {
            return new PageIndex[size];
        }
    };

    /**
     * Order is five strings, modifyDate, top, topBackUpDate; it must mirror createFromParcel.
     */
    static void writeToParcel(PageIndex target, Parcel dest, int flags) {
        ParcelAdapters.STRING.write(target.getId(), dest, flags);
        ParcelAdapters.STRING.write(target.getTitle(), dest, flags);
        ParcelAdapters.STRING.write(target.getType(), dest, flags);
        ParcelAdapters.STRING.write(target.getChannel(), dest, flags);
        ParcelAdapters.STRING.write(target.getSource(), dest, flags);
        // The date uses the shared converter, matching readDate in createFromParcel.
        DateParcelConverter.INSTANCE.writeDate(target.getModifyDate(), dest, flags);
        // top is sent as 1 or 0 and restored as true only for 1.
        dest.writeInt(target.getTop() ? 1 : 0);
        ParcelAdapters.STRING.write(target.getTopBackUpDate(), dest, flags);
    }
}
