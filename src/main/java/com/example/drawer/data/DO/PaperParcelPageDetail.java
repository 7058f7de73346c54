/*
 * Parcels a PageDetail, the largest record here, as eighteen values and rebuilds it by reading
 * them back in the write order. Strings go through the string adapter, the two dates through
 * DateParcelConverter and the two flags as ints, so the read sequence must copy the write sequence
 * type for type as well as place for place.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateParcelConverter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelPageDetail {
    private PaperParcelPageDetail() {
    }

    static final Parcelable.Creator<PageDetail> CREATOR = new Parcelable.Creator<PageDetail>() {
        @Override
        public PageDetail createFromParcel(Parcel source) {
            // The read order is nine strings, the top flag, the top backup string, the create and
            // modify dates, the js string, the cache flag and three final strings, matching
            // writeToParcel line for line.
            return new PageDetail(
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    source.readInt() == 1,
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    DateParcelConverter.INSTANCE.readDate(source),
                    DateParcelConverter.INSTANCE.readDate(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    source.readInt() == 1,
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public PageDetail[] newArray(int size) {
            return new PageDetail[size];
        }
    };

    static void writeToParcel(PageDetail target, Parcel dest, int flags) {
        // The first nine writes are id, title, type, userID, channel, content, url, source and
        // platform; any added field has to go at the same position in both methods.
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getId(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getTitle(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getType(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getUserID(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getChannel(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getContent(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getUrl(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getSource(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getPlatform(), dest, flags);
        // Written as 1 for true and 0 for false; createFromParcel treats only 1 as true.
        dest.writeInt(target.getTop() ? 1 : 0);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getTopBackUpDate(), dest, flags);
        // Create date goes before modify date; the two are the same type, so a swap here would go
        // unnoticed until the values show up reversed.
        DateParcelConverter.INSTANCE.writeDate(target.getCreateDate(), dest, flags);
        DateParcelConverter.INSTANCE.writeDate(target.getModifyDate(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getJs(), dest, flags);
        dest.writeInt(target.getCache() ? 1 : 0);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getState(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getMachine(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getVersion(), dest, flags);
    }
}
