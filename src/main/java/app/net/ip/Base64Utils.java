/*
 * Converts strings to and from Base64 with Android's Base64 in DEFAULT mode, using UTF-8 for the
 * text side. On any failure, including a null input or bad Base64, each method prints the stack
 * trace and returns an empty string.
 */
package app.net.ip;

import android.util.Base64;

/**
 * Base64工具类
 */
public class Base64Utils {

    /**
     * Base64解码
     *
     * @param input base64编码的字符串
     * @return 解码后的字符串
     */
    public static String decodeBase64(String input) {
        String result = "";
        try {
            // input.getBytes() uses the platform charset; only the decoded bytes are read as
            // UTF-8.
            byte[] bytes = Base64.decode(input.getBytes(), Base64.DEFAULT);
            result = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Base64编码
     *
     * @param input 待编码的字符串
     * @return 编码后的字符串
     */
    public static String encodeBase64(String input) {
        String result = "";
        try {
            // DEFAULT mode breaks long output into lines and ends it with a newline.
            result = Base64.encodeToString(input.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
