/*
 * Holds one race result record whose fields are filled from JSON keys named by Gson's
 * SerializedName, and which can be passed between Android components as a Parcelable.
 * writeToParcel and CreatorImpl.createFromParcel must handle the nine fields in the same order,
 * because the parcel stores only values and no names. equals and hashCode cover all nine fields,
 * so two records match only when every field matches.
 */
package com.synolix.weather.modules.goal.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ReachResultInfo implements Parcelable {

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final              Parcelable.Creator<ReachResultInfo> CREATOR = new CreatorImpl();
    @SerializedName("id")
    public final                     int       resultId;
    @SerializedName("day")
    public                           String    day;
    @SerializedName("type")
    public                           int       type;
    @SerializedName("is_get")
    public                           int       isGet;
    @SerializedName("status")
    public                           int       status;
    @SerializedName("reachnum")
    public                           int       reachNumber;
    @SerializedName("totalprize")
    public final                     int       totalPrize;
    @SerializedName("rewardcoins")
    public final                     int       rewardCoins;
    @SerializedName("showstatus")
    public final                     int       showStatus;

    /**
     * day is checked for null, so a parcel whose string slot holds null makes createFromParcel
     * throw here.
     */
    public ReachResultInfo(int resultId, String day, int type, int isGet, int status, int reachNumber, int totalPrize,
                           int rewardCoins, int showStatus) {
        Intrinsics.checkParameterIsNotNull(day, "day");
        this.resultId = resultId;
        this.day = day;
        this.type = type;
        this.isGet = isGet;
        this.status = status;
        this.reachNumber = reachNumber;
        this.totalPrize = totalPrize;
        this.rewardCoins = rewardCoins;
        this.showStatus = showStatus;
    }

    public final int getRewardCoins() {
        return this.rewardCoins;
    }

    public final int getReachNumber() {
        return this.reachNumber;
    }

    public final int getShowStatus() {
        return this.showStatus;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getTotalPrize() {
        return this.totalPrize;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public boolean equals(Object paramObject) {
        // The same instance returns true at once, without comparing fields.
        if (this != paramObject) {
            if ((paramObject instanceof ReachResultInfo)) {
                paramObject = (ReachResultInfo) paramObject;
                // Intrinsics.areEqual compares day even when either side is null; the nine int and
                // string checks short-circuit at the first mismatch.
                if ((this.resultId == ((ReachResultInfo) paramObject).resultId) && (Intrinsics.areEqual(this.day,
                                                                                        ((ReachResultInfo) paramObject)
                                                                                            .day)) &&
                    (this.type == ((ReachResultInfo) paramObject).type) && (this.isGet == ((ReachResultInfo) paramObject)
                                                                                               .isGet) && (this.status ==


                                                                                                           ((ReachResultInfo) paramObject).status) && (this.reachNumber ==


                                                                                                                                                       ((ReachResultInfo) paramObject).reachNumber) && (this.totalPrize ==


                                                                                                                                                                                                        ((ReachResultInfo) paramObject).totalPrize) && (this.rewardCoins ==


                                                                                                                                                                                                                                                        ((ReachResultInfo) paramObject).rewardCoins) && (this.showStatus ==


                                                                                                                                                                                                                                                                                                         ((ReachResultInfo) paramObject).showStatus)) {
                    return true;
                }
            }
            // Reached for an object of another type, including null, or for any differing field.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Folds the fields in declaration order with multiplier 31, and a null day counts as 0;
        // with every int 0, day null and rewardCoins 2, the result is 31 * 2 = 62. Larger values
        // wrap on int overflow without error.
        int i = this.resultId;
        String str = this.day;
        int k;
        if (str != null) {
            k = str.hashCode();
        } else {
            k = 0;
        }
        int m = this.type;
        int n = this.isGet;
        int i1 = this.status;
        int i2 = this.reachNumber;
        int i3 = this.totalPrize;
        int i4 = this.rewardCoins;
        return (31 * (31 * (31 * (31 * (31 * (31 * (31 * (i * 31 + k) + m) + n) + i1) + i2) + i3) + i4) +
                this.showStatus);
    }

    @Override
    public String toString() {
        // Lists all nine fields, with labels that do not always match the field names or the JSON
        // keys.
        return "ReachResultInfo(id=" + this.resultId + ", day=" + this.day + ", type=" + this.type + ", is_get=" +
               this.isGet + ", status=" + this.status + ", reach_numner=" + this.reachNumber + ", total_prize=" +
               this.totalPrize + ", get_coin=" + this.rewardCoins + ", showstatus=" + this.showStatus + ")";
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
        // This write order is the parcel layout that createFromParcel reads back; adding or
        // reordering a field needs the same change there.
        paramParcel.writeInt(this.resultId);
        paramParcel.writeString(this.day);
        paramParcel.writeInt(this.type);
        paramParcel.writeInt(this.isGet);
        paramParcel.writeInt(this.status);
        paramParcel.writeInt(this.reachNumber);
        paramParcel.writeInt(this.totalPrize);
        paramParcel.writeInt(this.rewardCoins);
        paramParcel.writeInt(this.showStatus);
    }

    public static final class CreatorImpl implements Parcelable.Creator<ReachResultInfo> {
        @Override
        public final ReachResultInfo createFromParcel(Parcel paramParcel) {
            Intrinsics.checkParameterIsNotNull(paramParcel, "in");
            // Java evaluates arguments left to right, so these reads consume the parcel in the
            // order writeToParcel wrote it, the single string coming second.
            return new ReachResultInfo(paramParcel.readInt(), paramParcel.readString(), paramParcel.readInt(),
                                       paramParcel.readInt(), paramParcel.readInt(), paramParcel.readInt(),
                                       paramParcel.readInt(), paramParcel.readInt(), paramParcel.readInt());
        }

        @Override
        public final ReachResultInfo[] newArray(int paramInt) {
            // Required by Parcelable.Creator; it returns an array of the given length with every
            // slot null.
            return new ReachResultInfo[paramInt];
        }
    }
}
