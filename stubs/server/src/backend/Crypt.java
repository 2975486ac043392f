// Stand-in for the app's backend: the app's cipher rule (lib.crypto.CipherUtil), mirrored.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-128/CBC/PKCS5 with key = SHA-256(key string)[0..16), text = Base64(IV + ciphertext). */
final class Crypt {
    /** The keys the app encrypts "params" with. */
    static final List<String> PARAMS_KEYS = List.of("", "YOUR_SIGN_KEY", "SIGN_KEY_PLACEHOLDER", "YOUR_SIGN_SECRET");
    /** The key the app decrypts an ApiCallback's "data" with. */
    static final String DATA_KEY = "DECRYPT_KEY_PLACEHOLDER";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypt() {
    }

    static String encrypt(String plain, String key) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key(key), new IvParameterSpec(iv));
        byte[] enc = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + enc.length);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** The params text under whichever of the app's keys opens it; text that opens under none is taken as plain. */
    static String decryptParams(String text) {
        for (String key : PARAMS_KEYS) {
            try {
                byte[] in = Base64.getDecoder().decode(text);
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, key(key), new IvParameterSpec(in, 0, 16));
                return new String(c.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            } catch (Exception wrongKeyOrPlain) {
                // try the next key
            }
        }
        return text;
    }

    private static SecretKeySpec key(String key) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(d, 16), "AES");
    }
}
