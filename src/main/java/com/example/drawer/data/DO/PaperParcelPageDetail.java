package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateParcelConverter;
import unnamed.ParcelAdapters;

final class PaperParcelPageDetail {
    private PaperParcelPageDetail() {
    }

    static final Parcelable.Creator<PageDetail> CREATOR = new Parcelable.Creator<PageDetail>() {
        @Override
        public PageDetail createFromParcel(Parcel source) {
            // Because adjacent string fields share a type, a reordering here would go undetected
            // at runtime and only show as swapped values.
            return new PageDetail(
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    source.readInt() == 1,
                    ParcelAdapters.STRING.read(source),
                    DateParcelConverter.INSTANCE.readDate(source),
                    DateParcelConverter.INSTANCE.readDate(source),
                    ParcelAdapters.STRING.read(source),
                    source.readInt() == 1,
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source)
            );
        }

        @Override
        public PageDetail[] newArray(int size) {
            return new PageDetail[size];
        }
    };

    /**
     * There are eighteen fields, and their order is the contract with createFromParcel: nine
     * strings, top, topBackUpDate, two dates, js, cache, then three strings.
     */
    static void writeToParcel(PageDetail target, Parcel dest, int flags) {
        ParcelAdapters.STRING.write(target.getId(), dest, flags);
        ParcelAdapters.STRING.write(target.getTitle(), dest, flags);
        ParcelAdapters.STRING.write(target.getType(), dest, flags);
        ParcelAdapters.STRING.write(target.getUserID(), dest, flags);
        ParcelAdapters.STRING.write(target.getChannel(), dest, flags);
        ParcelAdapters.STRING.write(target.getContent(), dest, flags);
        ParcelAdapters.STRING.write(target.getUrl(), dest, flags);
        ParcelAdapters.STRING.write(target.getSource(), dest, flags);
        ParcelAdapters.STRING.write(target.getPlatform(), dest, flags);
        // top is the first non-string entry; it is written as 1 or 0, and any other value reads
        // back false.
        dest.writeInt(target.getTop() ? 1 : 0);
        ParcelAdapters.STRING.write(target.getTopBackUpDate(), dest, flags);
        // Dates go through DateParcelConverter on both sides so the write and read formats agree.
        DateParcelConverter.INSTANCE.writeDate(target.getCreateDate(), dest, flags);
        DateParcelConverter.INSTANCE.writeDate(target.getModifyDate(), dest, flags);
        ParcelAdapters.STRING.write(target.getJs(), dest, flags);
        dest.writeInt(target.getCache() ? 1 : 0);
        ParcelAdapters.STRING.write(target.getState(), dest, flags);
        ParcelAdapters.STRING.write(target.getMachine(), dest, flags);
        ParcelAdapters.STRING.write(target.getVersion(), dest, flags);
    }
}
