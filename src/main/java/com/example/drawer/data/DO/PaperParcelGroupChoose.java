/*
 * Parcels a GroupChoose as type, text and the selected flag, with CREATOR reading them back in the
 * same order writeToParcel writes them.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelGroupChoose {
    private PaperParcelGroupChoose() {
    }

    static final Parcelable.Creator<GroupChoose> CREATOR = new Parcelable.Creator<GroupChoose>() {
        @Override
        public GroupChoose createFromParcel(Parcel source) {
            return new GroupChoose(
                    source.readInt(),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    source.readInt() == 1
            );
        }

        @Override
        public GroupChoose[] newArray(int size) {
            return new GroupChoose[size];
        }
    };

    /**
     * Changing the order or type of any write here without the same change in createFromParcel
     * makes every later field read from the wrong bytes.
     */
    static void writeToParcel(GroupChoose target, Parcel dest, int flags) {
        dest.writeInt(target.getType());
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getText(), dest, flags);
        dest.writeInt(target.isSel() ? 1 : 0);
    }
}
