/*
 * Turns a WechatData into a Parcel and back as three strings in a fixed order: openId, nickname,
 * then the head image URL. CREATOR and writeToParcel must keep that order the same. Swapping any
 * two would silently mix the values up, since all three are strings.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelWechatData {

  static final Parcelable.Creator<WechatData> CREATOR = new Parcelable.Creator<WechatData>() {
    @Override
    public WechatData createFromParcel(Parcel source) {
      // This order must match writeToParcel. The reads go by position in the Parcel.
      final String openId = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      final String nickname = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      final String headImage = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      return new WechatData(
              openId, nickname,
          headImage);
    }

    @Override public WechatData[] newArray(int size) {
      return new WechatData[size];
    }
  };

  private PaperParcelWechatData() {}

  /**
   * The getters are named differently from the constructor parameters, but the position of each
   * value lines up with the three reads in CREATOR.
   */
  static void writeToParcel(WechatData target, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getOpenID(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getNickname(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getHeadimageurl(), dest, flags);
  }
}
