package org.sytavio.twobytwo;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the text the app keeps encrypted: the script lines of the ctext tables and the stored
 * activation code. Such text is Base64 of AES (ECB, PKCS5 padding) under the key held here.
 */
public class SecurityCode {
    private static final byte[] KEY = "TbT-2x2-Sytavio!".getBytes(StandardCharsets.UTF_8);

    /**
     * Returns the plain text. Text that is not Base64 of a cipher text under this key throws, and
     * callers treat that as no valid text.
     */
    public static String Decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
