package sdk.game.core.util;

/**
 * Strips the given characters from both ends of a text, or whitespace when none are given; null
 * stays null.
 */
public class TextHelper {
    public static String strip(String text, char[] chars) {
        if (text == null) {
            return null;
        }
        if (chars.length == 0) {
            return text.trim();
        }
        String set = new String(chars);
        int start = 0;
        int end = text.length();
        while (start < end && set.indexOf(text.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && set.indexOf(text.charAt(end - 1)) >= 0) {
            end--;
        }
        return text.substring(start, end);
    }
}
