/*
 * Holds two fixed integer codes, 1 and 2, exposed as constants and through instance getters.
 */
package app.ads;

public final class Constants {

    public static final int FIRST = 1;
    public static final int SECOND = 2;

    public static final Constants INSTANCE = new Constants();

    public final int getSecond() {
        return SECOND;
    }

    public final int getFirst() {
        return FIRST;
    }
}
