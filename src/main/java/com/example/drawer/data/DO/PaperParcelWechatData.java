package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.bjs;

final class PaperParcelWechatData {

  static final Parcelable.Creator<WechatData> CREATOR = new Parcelable.Creator<WechatData>() {
    @Override
    public WechatData createFromParcel(Parcel source) {
      final String openId = bjs.x.b(source);
      final String nickname = bjs.x.b(source);
      final String headImage = bjs.x.b(source);
      return new WechatData(
              openId, nickname,
          headImage);
    }

    @Override public WechatData[] newArray(int size) {
      return new WechatData[size];
    }
  };

  private PaperParcelWechatData() {}

  static void writeToParcel(WechatData target, Parcel dest, int flags) {
    bjs.x.a(target.getOpenID(), dest, flags);
    bjs.x.a(target.getNickname(), dest, flags);
    bjs.x.a(target.getHeadimageurl(), dest, flags);
  }
}
