/*
 * Writes a Group into a Parcel and rebuilds it from one, field by field in the fixed order id,
 * name, order, selected; CREATOR must read exactly what writeToParcel wrote.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelGroup {
    private PaperParcelGroup() {
    }

    static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(
                    source.readLong(),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    source.readLong(),
                    source.readInt() == 1
            );
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    static void writeToParcel(Group target, Parcel dest, int flags) {
        dest.writeLong(target.getId());
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName(), dest, flags);
        dest.writeLong(target.getOrder());
        // The flag is stored as 1 or 0 and read back as readInt() == 1, so true becomes 1 and
        // reads back as true.
        dest.writeInt(target.getSelected() ? 1 : 0);
    }
}
