package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload cipher of the app's backend messages (the "data" field of {"data", "signature"}):
 * AES/CBC/PKCS5Padding with the SHA-256 of the key text as the key, a random IV in front of the
 * cipher text, all in Base64.
 */
public final class CryptoUtils {

    /**
     * Output is Base64 of the 16-byte IV followed by the cipher text. A fresh random IV on each
     * call means the same text encrypts differently every time.
     */
    public static String encrypt(String key, String plainText) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String key, String encoded) throws Exception {
        // The trim drops surrounding whitespace and newlines, which the Base64 decoder would
        // reject.
        byte[] in = Base64.getDecoder().decode(encoded.trim());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 decoded bytes are the IV, so input that decodes to fewer than 16 bytes
        // throws here.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    static SecretKeySpec secretKey(String key) throws Exception {
        // SHA-256 always gives 32 bytes, so key text of any length yields an AES-256 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
