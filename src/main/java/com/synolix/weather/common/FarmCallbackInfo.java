/*
 * Carries an activity URL and an extra title. Gson maps the fields through their serialized names,
 * and the object passes between Android components as a Parcelable, with value equality over both
 * fields.
 */
package com.synolix.weather.common;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * 农场回调信息
 */
public final class FarmCallbackInfo implements Parcelable {
  /**
   * Rebuilds instances by reading the two strings in the order writeToParcel writes them.
   */
  public static final Parcelable.Creator CREATOR = new ParcelCreator();

  @SerializedName("activityUrl")
  public final String activityUrl;
  @SerializedName("extTitle")
  public String extTitle;

  public FarmCallbackInfo(
      String activityUrl,
      String extTitle
  ) {
    // A null for either argument throws here, so the primary constructor never stores a null.
    Intrinsics.checkParameterIsNotNull(activityUrl, "activityUrl");
    Intrinsics.checkParameterIsNotNull(extTitle, "extTitle");
    this.activityUrl = activityUrl;
    this.extTitle = extTitle;
  }

  /**
   * Each mask bit swaps one argument for the empty string: bit 1 replaces the URL and bit 2
   * replaces the title.
   */
  public FarmCallbackInfo(String str, String str2, int mask, DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? "" : str, (mask & 2) != 0 ? "" : str2);
  }

  /**
   * Mask 3 defaults both fields, giving an instance with empty strings.
   */
  public FarmCallbackInfo() {
    this(null, null, 3, null);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof FarmCallbackInfo) {
        FarmCallbackInfo farmCallbackInfo = (FarmCallbackInfo) obj;
        if (Intrinsics.areEqual(this.activityUrl, farmCallbackInfo.activityUrl)) {
          return Intrinsics.areEqual(this.extTitle, farmCallbackInfo.extTitle);
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String str = this.activityUrl;
    int i = 0;
    // Combines the hashes as 31 * URL hash + title hash, counting a null field as 0.
    int hashCode = (str != null ? str.hashCode() : 0) * 31;
    String str2 = this.extTitle;
    if (str2 != null) {
      i = str2.hashCode();
    }
    return hashCode + i;
  }

  @Override
  public String toString() {
    return "FarmCallbackInfo(activityUrl=" + this.activityUrl + ", extTitle=" + this.extTitle + ")";
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    // The field order here must match the two readString calls in createFromParcel.
    parcel.writeString(this.activityUrl);
    parcel.writeString(this.extTitle);
  }

  public static final class ParcelCreator implements Creator {
    @Override
    public final FarmCallbackInfo createFromParcel(Parcel parcel) {
      Intrinsics.checkParameterIsNotNull(parcel, "in");
      return new FarmCallbackInfo(parcel.readString(), parcel.readString());
    }

    @Override
    public final FarmCallbackInfo[] newArray(int i) {
      return new FarmCallbackInfo[i];
    }
  }
}
