package app.ad.sdk.util;

import app.ads.SignatureUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs an ad-network request: the SHA-1 digest of the joined fields as uppercase hex, like the
 * app's own request signature.
 */
public final class SignUtils {

    public static String sign(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return SignatureUtils.bytesToHex(digest.digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
