/*
 * Builds a request signature: the nonce and timestamp values from a parameter map, plus an app
 * secret, are sorted, joined and hashed with SHA-1, then written as uppercase hex.
 */
package app.ads;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public final class SignatureUtils {

    /**
     * Masking with 0xf after the unsigned shift drops sign extension, so (byte) 0xAB gives "AB"
     * rather than a negative index.
     */
    public static String byteToHex(byte b) {
        char[] digitalHex = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
        };

        char[] tarns = new char[]{
                  digitalHex[(b >>> 4) & 0xf], digitalHex[b & 0xf]
        };

        return new String(tarns);
    }


    /**
     * Two hex digits per byte, so a 20-byte SHA-1 digest becomes 40 characters and an empty array
     * gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i ++) {
            result += byteToHex(bytes[i]);
        }
        return result;
    }

    public static String sign(Map mapPram) {
     String  result = null;
        int paramCount = 3;
        int tmpCount = 0;
        String[] tmp = new String[paramCount];

        for (Object key : mapPram.keySet()) {
            System.out.println("mapPram" + mapPram.get(key));
            if ("nonce".equals(key) || "timestamp".equals(key)) {
                // Values must be Strings. They fill the first two slots in map iteration order,
                // which the later sort makes irrelevant.
                tmp[tmpCount ++] = (String) mapPram.get(key);
            }

            if ("signature".equals((String) key)) {
                String currentsign = (String) mapPram.get(key);
            }
        }
        String appSecret = "YOUR_APP_SECRET";
        tmp[paramCount-1] = appSecret;
        boolean isSature = true;
        for (int i = 0; i < paramCount; i ++) {
            if (tmp[i] == null) {
                isSature = false;
                break;
            }
        }
        // A missing nonce or timestamp gives an empty string; null comes back only if SHA-1 is
        // unavailable.
        if (isSature == false) {
            return "";
        }


        // Plain lexicographic order: with nonce "b7" and timestamp "42", "42" sorts first because
        // digits precede letters.
        Arrays.sort(tmp);
        StringBuilder content = new StringBuilder();

        for (int i = 0; i < paramCount; i ++) {
            content.append(tmp[i]);
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset.
            byte[] digestByte = digest.digest(content.toString().getBytes());
            String tmpStr = bytesToHex(digestByte);
            System.out.println("mapPram" + tmpStr + "tmpStr");
            result = tmpStr;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }
}
