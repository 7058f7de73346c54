/*
 * Parcels a MainPage as a long id, an int type, three flags and five strings, and rebuilds it by
 * calling the MainPage constructor with the values read in that same sequence.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelMainPage {
    private PaperParcelMainPage() {
    }

    static final Parcelable.Creator<MainPage> CREATOR = new Parcelable.Creator<MainPage>() {
        @Override
        public MainPage createFromParcel(Parcel source) {
            // Constructor arguments are positional: the three flags arrive as isMutiSel, isSel and
            // setTop, and the five strings as time, topTime, title, author and filter, matching
            // the writes below.
            return new MainPage(
                    source.readLong(),
                    source.readInt(),
                    source.readInt() == 1,
                    source.readInt() == 1,
                    source.readInt() == 1,
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public MainPage[] newArray(int size) {
            return new MainPage[size];
        }
    };

    static void writeToParcel(MainPage target, Parcel dest, int flags) {
        dest.writeLong(target.getId());
        dest.writeInt(target.getType());
        // Each flag takes one int, 1 for true and 0 for false; on reading, only 1 counts as true.
        dest.writeInt(target.isMutiSel() ? 1 : 0);
        dest.writeInt(target.isSel() ? 1 : 0);
        dest.writeInt(target.getSetTop() ? 1 : 0);
        // The five strings share one adapter and one type, so nothing but their order tells them
        // apart.
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getTime(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getTopTime(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getTitle(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getAuthor(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getFilter(), dest, flags);
    }
}
