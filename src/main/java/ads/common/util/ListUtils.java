package ads.common.util;

import java.util.List;

public final class ListUtils {

    /**
     * True for a list holding at least one element; false for null or empty.
     */
    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
