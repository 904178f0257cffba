/*
 * Parses a decimal int. After printing the exception, it returns 0 for null, non-numeric or
 * out-of-range text such as "12a", so a failure looks the same as a parsed "0".
 */
package app.net.ip;

/**
 * 安全的字符串转整型工具类
 */
public class SafeIntParser {

    /**
     * 安全地将字符串转换为整型
     *
     * @param value 需要转换的字符串值
     * @return 转换后的整型值，如果转换失败则返回0
     */
    public static int parseIntSafe(String value) {
        int intValue = 0;

        try {
            intValue = Integer.parseInt(value);
        } catch (Exception ex) {
            ex.printStackTrace(); // 打印具体的异常信息
        }

        return intValue;
    }
}
