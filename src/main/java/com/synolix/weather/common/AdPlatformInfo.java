/*
 * Holds one ad platform's settings. Gson fills the identity, max times, interval and ad id from
 * the keys named in SerializedName. lastLoadTime and todayUsedCount have setters so callers can
 * update them. The class behaves as a value type: equals, hashCode and toString cover all six
 * fields. Parcelable writes and reads the fields in the same order, so an instance can travel in
 * an Intent or Bundle.
 */
package com.synolix.weather.common;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

@SuppressLint({"ParcelCreator"})
public final class AdPlatformInfo implements Parcelable {
    @SerializedName("platformidentity")
    public final String platformIdentity;
    @SerializedName("maxtimes")
    public int maxTimes;
    @SerializedName("intervaltime")
    public int intervalTime;
    @SerializedName("adid")
    public String adId;

    // These fields have no SerializedName, so Gson maps them under their own field names.
    public long lastLoadTime;
    public int todayUsedCount;
    public static final android.os.Parcelable.Creator CREATOR = (android.os.Parcelable.Creator)(new ParcelCreator());

    public final String getPlatformIdentity() {
        return this.platformIdentity;
    }

    public final int getMaxTimes() {
        return this.maxTimes;
    }

    public final int getIntervalTime() {
        return this.intervalTime;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final long getLastLoadTime() {
        return this.lastLoadTime;
    }

    public final void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public final int getTodayUsedCount() {
        return this.todayUsedCount;
    }

    public final void setTodayUsedCount(int todayUsedCount) {
        this.todayUsedCount = todayUsedCount;
    }

    // Gson can build instances without calling this constructor, because there is no no-argument
    // constructor. Its null checks on platformidentity and adid therefore apply only to direct and
    // parcel construction.
    public AdPlatformInfo(String platformidentity, int maxtimes, int intervaltime, String adid, long lastLoadTime, int todayUsedCount) {
        Intrinsics.checkParameterIsNotNull(platformidentity, "platformidentity");
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        this.platformIdentity = platformidentity;
        this.maxTimes = maxtimes;
        this.intervalTime = intervaltime;
        this.adId = adid;
        this.lastLoadTime = lastLoadTime;
        this.todayUsedCount = todayUsedCount;
    }

    @Override
    public String toString() {
        return "AdPlatformInfo(platformidentity=" + this.platformIdentity + ", maxtimes=" + this.maxTimes + ", intervaltime=" + this.intervalTime + ", adid=" + this.adId + ", lastLoadTime=" + this.lastLoadTime + ", todayUsedCount=" + this.todayUsedCount + ")";
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiply-by-31 scheme; a null string counts as 0. The
        // long is folded by XOR-ing its high and low halves. Example: lastLoadTime 0x100000001 XOR
        // (0x100000001 >>> 32 = 1) gives 0x100000000, which casts to int 0.
        int result = (((this.platformIdentity != null ? this.platformIdentity.hashCode() : 0) * 31 + this.maxTimes) * 31 + this.intervalTime) * 31;
        result = (result + (this.adId != null ? this.adId.hashCode() : 0)) * 31;
        return (result + (int) (this.lastLoadTime ^ this.lastLoadTime >>> 32)) * 31 + this.todayUsedCount;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once. Otherwise the other object must be an
        // AdPlatformInfo with all six fields matching, so two entries that differ only in
        // todayUsedCount are not equal.
        if (this != obj) {
            if (obj instanceof AdPlatformInfo) {
                AdPlatformInfo other = (AdPlatformInfo)obj;
                if (Intrinsics.areEqual(this.platformIdentity, other.platformIdentity) && this.maxTimes == other.maxTimes && this.intervalTime == other.intervalTime && Intrinsics.areEqual(this.adId, other.adId) && this.lastLoadTime == other.lastLoadTime && this.todayUsedCount == other.todayUsedCount) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must stay identical to the read order in createFromParcel, since a
        // Parcel has no field names.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.platformIdentity);
        parcel.writeInt(this.maxTimes);
        parcel.writeInt(this.intervalTime);
        parcel.writeString(this.adId);
        parcel.writeLong(this.lastLoadTime);
        parcel.writeInt(this.todayUsedCount);
    }

    public static final class ParcelCreator implements android.os.Parcelable.Creator {
        @Override
        public final AdPlatformInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads run in the same order as
            // writeToParcel. Both strings must have been non-null when written, because the
            // constructor rejects null.
            Intrinsics.checkParameterIsNotNull(in, "");
            return new AdPlatformInfo(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readLong(), in.readInt());
        }

        @Override
        public final AdPlatformInfo[] newArray(int size) {
            return new AdPlatformInfo[size];
        }
    }
}
