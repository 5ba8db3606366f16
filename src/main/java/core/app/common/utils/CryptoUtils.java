/*
 * Symmetric string encryption for the saved login password. encrypt turns UTF-8 text into Base64
 * cipher text and decrypt reverses it, both through the same cipher setup.
 */
package core.app.common.utils;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES under a key made from the given key text; the cipher text is Base64.
 */
public class CryptoUtils {

    public static String encrypt(String text, String key) throws GeneralSecurityException {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) throws GeneralSecurityException, IOException {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Bad Base64 throws IllegalArgumentException, which is turned into a checked
            // IOException so callers must handle it.
            throw new IOException("not Base64", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // The AES-128 key is the first 16 bytes of the key text's SHA-256 digest, so the same key
        // text always gives the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }
}
