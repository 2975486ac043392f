package app.gamesdk.core.util;

import java.util.Random;

public class RandomUtils {
    public static final Random random = new Random();

    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /** A number from min (included) to max (excluded). */
    public static int nextInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}
