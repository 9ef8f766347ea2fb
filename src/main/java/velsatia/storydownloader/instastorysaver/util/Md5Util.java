/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package velsatia.storydownloader.instastorysaver.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     **************************
     * 计算某个字符串的MD5值
     *
     * @param text
     **************************
     * @return string类型
     */
    public static String md5(String text) {

        // Null input and a missing MD5 provider both return the empty string instead of throwing.
        if (text == null) {
            return "";
        }

        MessageDigest msgDigest = null;

        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        // getBytes uses the platform default charset, so the same text can hash differently where
        // that charset differs.
        msgDigest.update(text.getBytes(), 0, text.getBytes().length);

        byte[] hexString = msgDigest.digest();

        String md5Str = toHex(hexString);

        return md5Str;
    }

    public static String toHex(byte[] buffer) {

        if (buffer == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            appendHexByte(sb, buffer[i]);
        }
        return sb.toString();
    }

    private static final String hex = "0123456789abcdef";

    private static void appendHexByte(StringBuffer sb, byte b) {
        // Each byte becomes two characters, high nibble first. The mask strips sign extension, so
        // byte -1 (0xff) gives ff and 0x0a gives 0a, and a 16-byte digest gives 32 characters.
        sb.append(hex.charAt((b >> 4) & 0x0f)).append(hex.charAt(b & 0x0f));
    }

}
