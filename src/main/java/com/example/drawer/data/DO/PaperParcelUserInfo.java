/*
 * Parcels an UserInfo as five strings followed by a nested WechatData, and rebuilds it by reading
 * them back in the order they were written.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelUserInfo {
    private PaperParcelUserInfo() {
    }

    /**
     * The nested WechatData goes through this adapter in both directions, so its own format sits
     * inside the UserInfo parcel after the five strings.
     */
    static final TypeAdapter<WechatData> WECHAT_DATA_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);
    static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // The five strings reach the constructor as createdAt, nickname, objectId, updateAt
            // and wxID, the order writeToParcel uses.
            return new UserInfo(
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                    WECHAT_DATA_PARCELABLE_ADAPTER.readFromParcel(source)
            );
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    static void writeToParcel(UserInfo target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getCreatedAt(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getNickname(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getObjectId(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getUpdateAt(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getWxID(), dest, flags);
        // Written last, so a field added after it must also be read after the WechatData in
        // createFromParcel.
        WECHAT_DATA_PARCELABLE_ADAPTER.writeToParcel(target.getWechatData(), dest, flags);
    }
}
