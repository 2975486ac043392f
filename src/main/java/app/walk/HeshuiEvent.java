/*
 * Immutable holder for an index, code, coin count and isdouble value, with equality and hashing
 * over all four fields.
 */
package app.walk;

import kotlin.jvm.internal.Intrinsics;

public final class HeshuiEvent {

    public final int index;
    public final String code;
    public final int coins;
    public final int isdouble;

    public HeshuiEvent(int index, String code, int coins, int isdouble) {
        this.index = index;
        this.code = code;
        this.coins = coins;
        this.isdouble = isdouble;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * Returns the raw int rather than a boolean, so callers compare it themselves.
     */
    public final int isDoubled() {
        return this.isdouble;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HeshuiEvent) {
                HeshuiEvent heshuiEvent = (HeshuiEvent) obj;
                // Compares code null-safely through Intrinsics.areEqual, so two null codes count
                // as equal.
                if (this.index == heshuiEvent.index && Intrinsics.areEqual(this.code, heshuiEvent.code) && this.coins == heshuiEvent.coins && this.isdouble == heshuiEvent.isdouble) {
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
        String str = this.code;
        // A 31-multiplier fold in which a null code counts as 0. For index 1, code null, coins 5
        // and isdouble 0, this gives ((31+0)*31+5)*31+0 = 29946.
        return ((((i + (str != null ? str.hashCode() : 0)) * 31) + this.coins) * 31) + this.isdouble;
    }

    @Override
    public String toString() {
        return "HeshuiEvent(index=" + this.index + ", code=" + this.code + ", coins=" + this.coins + ", isdouble=" + this.isdouble + ")";
    }

}
