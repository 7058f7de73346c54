package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelAdapters;

final class PaperParcelMainPage {
    private PaperParcelMainPage() {
    }

    static final Parcelable.Creator<MainPage> CREATOR = new Parcelable.Creator<MainPage>() {
        @Override
        public MainPage createFromParcel(Parcel source) {
            // The constructor arguments follow the write order, so the positional types must line
            // up, for example readLong first for id.
            return new MainPage(
                    source.readLong(),
                    source.readInt(),
                    source.readInt() == 1,
                    source.readInt() == 1,
                    source.readInt() == 1,
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source)
            );
        }

        @Override
        public MainPage[] newArray(int size) {
            return new MainPage[size];
        }
    };

    /**
     * The sequence is long id, int type, three booleans, then five strings; createFromParcel reads
     * back in this exact order.
     */
    static void writeToParcel(MainPage target, Parcel dest, int flags) {
        dest.writeLong(target.getId());
        dest.writeInt(target.getType());
        // Each flag is written as an int, 1 for true and 0 for false, so one boolean costs four
        // bytes in the parcel.
        dest.writeInt(target.isMutiSel() ? 1 : 0);
        dest.writeInt(target.isSel() ? 1 : 0);
        dest.writeInt(target.getSetTop() ? 1 : 0);
        ParcelAdapters.STRING.write(target.getTime(), dest, flags);
        ParcelAdapters.STRING.write(target.getTopTime(), dest, flags);
        ParcelAdapters.STRING.write(target.getTitle(), dest, flags);
        ParcelAdapters.STRING.write(target.getAuthor(), dest, flags);
        ParcelAdapters.STRING.write(target.getFilter(), dest, flags);
    }
}
