/*
 * Parcels a PageIndex as five strings, a modify date, the top flag and a top backup string,
 * rebuilding it in that order.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateParcelConverter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelPageIndex {
    private PaperParcelPageIndex() {
    }

    static final Parcelable.Creator<PageIndex> CREATOR = new Parcelable.Creator<PageIndex>() {
        @Override
        public PageIndex createFromParcel(Parcel source) {
            // The arguments are positional, so the five strings become id, title, type, channel
            // and source in the order writeToParcel emits them.
            return new PageIndex(
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    DateParcelConverter.INSTANCE.readDate(source),
                    source.readInt() == 1,
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public PageIndex[] newArray(int size) {
            return new PageIndex[size];
        }
    };

    static void writeToParcel(PageIndex target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getId(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getTitle(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getType(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getChannel(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getSource(), dest, flags);
        // The date goes through DateParcelConverter in both methods, so how a date is encoded is
        // decided there, not here.
        DateParcelConverter.INSTANCE.writeDate(target.getModifyDate(), dest, flags);
        // Stored as 1 or 0; the read side compares with 1, so a true top flag round-trips as true.
        dest.writeInt(target.getTop() ? 1 : 0);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getTopBackUpDate(), dest, flags);
    }
}
