package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.bjo;
import unnamed.bjq;
import unnamed.bjs;

final class PaperParcelUserInfoResponse {
  static final bjo<UserInfo> USER_INFO_PARCELABLE_ADAPTER = new bjq<>(null);

  static final Parcelable.Creator<UserInfoResponse> CREATOR = new Parcelable.Creator<UserInfoResponse>() {
    @Override
    public UserInfoResponse createFromParcel(Parcel source) {
      final int status = source.readInt();
      final String msg = bjs.x.b(source);
      final UserInfo data = USER_INFO_PARCELABLE_ADAPTER.b(source);
      return new UserInfoResponse(status, msg, data);
    }

    @Override public UserInfoResponse[] newArray(int size) {
      return new UserInfoResponse[size];
    }
  };

  private PaperParcelUserInfoResponse() {}

  static void writeToParcel(UserInfoResponse target, Parcel dest, int flags) {
    dest.writeInt(target.getStatus());
    bjs.x.a(target.getMsg(), dest, flags);
    USER_INFO_PARCELABLE_ADAPTER.a(target.getData(), dest, flags);
  }
}
