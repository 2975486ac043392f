/*
 * Immutable holder for an index, code, coin count and image URL, compared and hashed over all four
 * fields. A second constructor that takes a mask lets Kotlin callers leave out coins or imgurl.
 */
package app.walk;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LuckyDrawEvent {

    public final int index;
    public final String code;
    public final int coins;
    public final String imgurl;

    public LuckyDrawEvent(int index, String code, int coins, String imgurl) {
        this.index = index;
        this.code = code;
        this.coins = coins;
        this.imgurl = imgurl;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final String getImgurl() {
        return this.imgurl;
    }

    public final int getIndex() {
        return this.index;
    }

    // Default-argument constructor for Kotlin callers: coins defaults to 0, imgurl to ""
    public LuckyDrawEvent(int index, String code, int coins, String imgurl, int mask, DefaultConstructorMarker marker) {
        // Bit 4 selects the coins default and bit 8 the imgurl default. Mask 12 gives coins 0 and
        // imgurl "", while mask 4 keeps the imgurl passed in.
        this(index, code, (mask & 4) != 0 ? 0 : coins, (mask & 8) != 0 ? "" : imgurl);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LuckyDrawEvent) {
                LuckyDrawEvent luckyDrawEvent = (LuckyDrawEvent) obj;
                // Both string fields are compared null-safely, so null matches null.
                if (this.index == luckyDrawEvent.index && Intrinsics.areEqual(this.code, luckyDrawEvent.code) && this.coins == luckyDrawEvent.coins && Intrinsics.areEqual(this.imgurl, luckyDrawEvent.imgurl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.index * 31;
        int i2 = 0;
        String str = this.code;
        // Null strings hash as 0. For index 2, a null code, coins 3 and a null imgurl, this gives
        // ((62+0)*31+3)*31 = 59675.
        int hashCode = (((i + (str != null ? str.hashCode() : 0)) * 31) + this.coins) * 31;
        String str2 = this.imgurl;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return "LuckyDrawEvent(index=" + this.index + ", code=" + this.code + ", coins=" + this.coins + ", imgurl=" + this.imgurl + ")";
    }

}
