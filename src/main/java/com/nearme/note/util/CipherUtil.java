/*
 * Turns a string into lowercase hex of its DES-encrypted UTF-8 bytes. encryptString encodes the
 * text and key as UTF-8 and hands them to encryptBytes, which derives a DES key and runs the
 * cipher. toHexString then renders each resulting byte as two hex digits.
 */
package com.nearme.note.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class CipherUtil {
    /**
     * A null text or key returns text unchanged. If UTF-8 encoding fails, encrypt stays null and
     * toHexString turns that into a null result.
     */
    static String encryptString(String text, String desKey) {
        if (!(text == null || desKey == null)) {
            byte[] encrypt = null;
            try {
                encrypt = encryptBytes(text.getBytes("UTF-8"), desKey.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("[CipherUtil] encrypt e = " + e.getMessage());
            }
            text = toHexString(encrypt);
        }
        return text;
    }

    private static byte[] encryptBytes(byte[] text, byte[] key) {
        try {
            // DESKeySpec reads the first 8 key bytes and throws InvalidKeyException when fewer are
            // given, which is logged below.
            SecretKey keySpec = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
            Cipher encryptCipher = Cipher.getInstance("DES");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            encryptCipher.init(1, keySpec);
            text = encryptCipher.doFinal(text);
        } catch (IllegalBlockSizeException e) {
            Log.e("[CipherUtil] encryptBytes IllegalBlockSizeException e = " + e.getMessage());
        } catch (InvalidKeyException e2) {
            Log.e("[CipherUtil] encryptBytes InvalidKeyException e = " + e2.getMessage());
        } catch (InvalidKeySpecException e3) {
            Log.e("[CipherUtil] encryptBytes InvalidKeySpecException e = " + e3.getMessage());
        } catch (Exception e4) {
            Log.e("[CipherUtil] encryptBytes e = " + e4.getMessage());
        }
        return text;
    }

    private static String toHexString(byte[] s) {
        StringBuilder buffer = new StringBuilder("");
        // Null or empty input gives null rather than an empty string.
        if (s == null || s.length <= 0) {
            return null;
        }
        for (byte b : s) {
            // Masking with 255 reads the byte as unsigned, so -1 becomes 255 and prints "ff". A
            // value such as 10 prints "a" and is padded below to "0a".
            String stmp = Integer.toHexString(b & 255);
            if (stmp.length() < 2) {
                buffer.append(0);
            }
            buffer.append(stmp);
        }
        return buffer.toString();
    }
}
