package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelAdapter;
import unnamed.ParcelAdapters;
import unnamed.ParcelableParcelAdapter;

final class PaperParcelUserInfo {
    private PaperParcelUserInfo() {
    }

    /**
     * WechatData is nested through its own Parcelable rather than being flattened.
     */
    static final ParcelAdapter<WechatData> WECHAT_DATA_PARCELABLE_ADAPTER = new ParcelableParcelAdapter<>(null);
    static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    ParcelAdapters.STRING.read(source),
                    WECHAT_DATA_PARCELABLE_ADAPTER.read(source)
            );
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Five strings come first (createdAt, nickname, objectId, updateAt, wxID), then wechatData;
     * createFromParcel reads them in this same order.
     */
    static void writeToParcel(UserInfo target, Parcel dest, int flags) {
        ParcelAdapters.STRING.write(target.getCreatedAt(), dest, flags);
        ParcelAdapters.STRING.write(target.getNickname(), dest, flags);
        ParcelAdapters.STRING.write(target.getObjectId(), dest, flags);
        ParcelAdapters.STRING.write(target.getUpdateAt(), dest, flags);
        ParcelAdapters.STRING.write(target.getWxID(), dest, flags);
        WECHAT_DATA_PARCELABLE_ADAPTER.write(target.getWechatData(), dest, flags);
    }
}
