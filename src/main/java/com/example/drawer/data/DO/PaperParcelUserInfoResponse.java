/*
 * Turns a UserInfoResponse into a Parcel and back, field by field. CREATOR reads the fields and
 * writeToParcel writes them. Both must use the same order: status as an int, then msg, then data.
 * Changing the order on one side only would read the wrong bytes.
 */
package com.example.drawer.data.DO;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelUserInfoResponse {
  /**
   * Handles reading and writing the nested UserInfo, which is itself Parcelable. It is shared by
   * CREATOR and writeToParcel.
   */
  static final TypeAdapter<UserInfo> USER_INFO_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final Parcelable.Creator<UserInfoResponse> CREATOR = new Parcelable.Creator<UserInfoResponse>() {
    @Override
    public UserInfoResponse createFromParcel(Parcel source) {
      // The reads follow writeToParcel's order exactly, because a Parcel has no field names, only
      // a position that moves forward.
      final int status = source.readInt();
      final String msg = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      final UserInfo data = USER_INFO_PARCELABLE_ADAPTER.readFromParcel(source);
      return new UserInfoResponse(status, msg, data);
    }

    @Override public UserInfoResponse[] newArray(int size) {
      return new UserInfoResponse[size];
    }
  };

  private PaperParcelUserInfoResponse() {}

  /**
   * Writes nothing that marks the data's kind. The reader relies only on the order.
   */
  static void writeToParcel(UserInfoResponse target, Parcel dest, int flags) {
    dest.writeInt(target.getStatus());
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getMsg(), dest, flags);
    USER_INFO_PARCELABLE_ADAPTER.writeToParcel(target.getData(), dest, flags);
  }
}
