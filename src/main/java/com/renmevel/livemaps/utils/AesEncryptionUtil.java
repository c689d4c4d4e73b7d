/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using a key and an IV that are
 * built from two fixed strings by padding or cutting each to 16 characters. The string forms wrap
 * the byte forms: encrypt turns text into UTF-8 bytes, encrypts them and renders uppercase hex,
 * and decrypt parses that hex back, decrypts it and rebuilds UTF-8 text. Failures inside the byte
 * forms are printed and become a null return. Each method first lets the patch hook in
 * changeQuickRedirect answer, returning its result and skipping the body when it reports the call
 * as supported.
 */
package com.renmevel.livemaps.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptionUtil {

    private static final String PasswordKey = "AES_KEY_PLACEHOLDER";

    /**
     * With PKCS5 padding, output is the input length rounded up to the next multiple of 16 and
     * always at least one byte longer: 5 bytes encrypt to 16, and 16 bytes encrypt to 32.
     */
    private static final String CipherMode = "AES/CBC/PKCS5Padding";
    public static ChangeQuickRedirect changeQuickRedirect;


    // pads with '0' or truncates the password to 16 bytes
    private static SecretKeySpec createKey(String password) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{password}, null, changeQuickRedirect, true, 302, new Class[]{String.class}, SecretKeySpec.class);
        if (proxyResult.isSupported) {

            return (SecretKeySpec) proxyResult.result;

        }
        byte[] data = null;
        if (password == null) {
            password = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        // Example: a 5-character password gains eleven '0' characters, and a 20-character one is
        // cut below to its first 16.
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        try {
            // The limit counts characters, so the result is a 16-byte AES-128 key only when every
            // character is a single UTF-8 byte.
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(data, "AES");
    }

    /**
     * Built exactly as createKey builds the key; CBC needs a 16-byte IV, the AES block size, and
     * encrypt and decrypt must use the same one for decryption to succeed.
     */
    private static IvParameterSpec createIV(String password) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{password}, null, changeQuickRedirect, true, 303, new Class[]{String.class}, IvParameterSpec.class);
        if (proxyResult.isSupported) {

            return (IvParameterSpec) proxyResult.result;

        }
        byte[] data = null;
        if (password == null) {
            password = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(data);
    }

    private final static String IvPassword = "987654321diordnA";

    /**
     * A new Cipher is made on every call, so calls share no cipher state; any failure in creating,
     * initialising or running it gives null instead of an exception.
     */
    public static byte[] encrypt(final byte[] clear) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clear}, null, changeQuickRedirect, true, 304, new Class[]{byte[].class}, byte[].class);
        if (proxyResult.isSupported) {

            return (byte[]) proxyResult.result;

        }
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = createKey(PasswordKey);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, createIV(IvPassword));
            encrypted = cipher.doFinal(clear);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return encrypted;
    }

    public static String encrypt(final String str) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 305, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {

            return (String) proxyResult.result;

        }
        byte[] result = null;
        try {
            result = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // byte2hex doubles the length: 16 cipher bytes become 32 hex characters.
        return byte2hex(encrypt(result));
    }

    /**
     * Mirrors the byte encrypt in DECRYPT_MODE with the same key and IV; input that is not a
     * multiple of 16 bytes, or that has bad padding after decryption, fails in doFinal and gives
     * null.
     */
    public static byte[] decrypt(final byte[] encrypted) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{encrypted}, null, changeQuickRedirect, true, 306, new Class[]{byte[].class}, byte[].class);
        if (proxyResult.isSupported) {

            return (byte[]) proxyResult.result;

        }

        byte[] decrypted = null;
        try {
            SecretKeySpec skeySpec = createKey(PasswordKey);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, createIV(IvPassword));
            decrypted = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decrypted;
    }

    public static String decrypt(String str) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 307, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {

            return (String) proxyResult.result;

        }

        byte[] result = null;
        try {
            // hex2byte reads two characters per byte, so an odd final character is dropped; a pair
            // that is not hex throws NumberFormatException, which is printed here and leaves
            // result null.
            result = hex2byte(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = decrypt(result);

        if (result == null) return null;

        String text = null;
        try {
            text = new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }


    public static String byte2hex(byte[] b) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{b}, null, changeQuickRedirect, true, 308, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {

            return (String) proxyResult.result;
        }
        // Masking with 0xFF maps each byte to 0 through 255 before conversion: byte -1 gives "ff",
        // byte 10 gives "a", which is padded to "0a", and the whole string is upper-cased at the
        // end.
        StringBuffer buf = new StringBuffer(b.length * 2);

        for (int i = 0; i < b.length; i++) {
            String stmp = Integer.toHexString(b[i] & 0XFF);
            if (stmp.length() == 1) {
                buf.append("0");
            }
            buf.append(stmp);
        }
        return buf.toString().toUpperCase();
    }


    private static byte[] hex2byte(String str) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 309, new Class[]{String.class}, byte[].class);
        if (proxyResult.isSupported) {

            return (byte[]) proxyResult.result;
        }

        // A null input or one shorter than two characters gives an empty array.
        if (str == null) return new byte[0];
        str = str.toLowerCase();
        if (str.length() < 2) {
            return new byte[0];
        } else {
            byte[] bytes = new byte[str.length() / 2];
            for (int i = 0; i < bytes.length; ++i) {
                // Example: "0aFF" is lowercased to "0aff" and parsed as 10 and 255; the cast to
                // byte stores 255 as -1.
                bytes[i] = (byte) (Integer.parseInt(
                        str.substring(i * 2, (i + 1) * 2), 16) & 0xFF);
            }
            return bytes;
        }
    }
}
