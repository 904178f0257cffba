/*
 * Text helpers for display: Chinese script conversion driven by a saved setting, date formatting,
 * half-width to full-width conversion, digit extraction, title-mark removal, duration splitting
 * and HTML stripping. Only convertChinese reads state, taking the shared_read_convert_type setting
 * from PrefsManager on each call. The other methods work only on their arguments.
 */
package app.net.ip;

import android.text.TextUtils;

import com.luhuiguo.chinese.ChineseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class StringUtils {
  public static final StringUtils INSTANCE=new StringUtils();
    public static String convertChinese(@Nullable String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            PrefsManager prefs = PrefsManager.SettingsProvider.getInstance();
            if (prefs == null) {
                Intrinsics.throwNpe();
            }

            // Null or empty input returns "" before the setting is read. Setting 0 converts to
            // Traditional; any other value to Simplified, as toSimplified does.
            return prefs.getInt("shared_read_convert_type", 0) == 0 ? ChineseUtils.toTraditional(input) : ChineseUtils.toSimplified(input);
        }
    }

    @NotNull
    public static String toSimplified(@Nullable String input) {
        return TextUtils.isEmpty(input) ? "" : ChineseUtils.toSimplified(input);
    }

    public static String formatDate(long timestamp, @NotNull String formatPattern) {

        // A new SimpleDateFormat is built on each call with the default locale and time zone;
        // timestamp is in milliseconds since the epoch.
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(formatPattern);
        String time = format.format(date);
        Intrinsics.checkExpressionValueIsNotNull(time, "format.format(date)");
        return time;


    }
    @NotNull
    public static String toFullWidth(@NotNull String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // Works on UTF-16 chars. A space (32) becomes 12288, and each printable ASCII char from 33
        // to 126 is shifted by 65248, so 'A' (65) becomes 65313. Control chars and non-ASCII text
        // are left as they are.
        char[] c = input.toCharArray();
        int i = 0;

        for(int length = c.length; i < length; ++i) {
            if (c[i] == 32) {
                c[i] = 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] += 65248;
            }
        }

        return new String(c);
    }


    @NotNull
    public static String normalizeBookId(@NotNull String oldString) {
        Intrinsics.checkParameterIsNotNull(oldString, "oldString");

        StringBuffer newString = new StringBuffer();
        // Keeps only the digits, in order: "ab12c3" gives "123", and text without digits gives "".
        Matcher matcher = Pattern.compile("\\d").matcher(oldString);
        while (matcher.find()) {
            newString.append(matcher.group());
        }

        String result = newString.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "newString.toString()");
        return result;
    }

    @NotNull
    public static String removeBookTitleMarks(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");

        String result;
        if (TextUtils.isEmpty(title)) {
            result = title;
            return result;
        } else {
            // Removes every 《 and 》 wherever it occurs, not just at the ends.
            Regex openMark = new Regex("《");
            String withoutOpenMark = openMark.replace(title, "");
            Regex closeMark = new Regex("》");
            result = closeMark.replace(withoutOpenMark, "");
            return result;
        }
    }

    @NotNull
    public static String[] splitDuration(long seconds) {
        // Returns hours, minutes and seconds as two-digit strings. Zero or negative input gives
        // all zeros, and 125 gives 00, 02, 05. For 3725 there are 62 minutes, so hour 1, minutes 2
        // and 3725-3600-120 = 5 seconds give 01, 02, 05.
        if (seconds <= 0L) {
            return new String[]{"00", "00", "00"};
        } else {
            int minutes = (int)(seconds / (long)60);
            int second;
            if (minutes < 60) {
                second = (int)(seconds % (long)60);
                return new String[]{"00", padZero(minutes), padZero(second)};
            } else {
                int hour = minutes / 60;
                // From 100 hours (360000 seconds) on, the result is capped at 99:59:59.
                if (hour > 99) {
                    return new String[]{"99", "59", "59"};
                } else {
                    minutes %= 60;
                    second = (int)(seconds - (long)(hour * 3600) - (long)(minutes * 60));
                    return new String[]{padZero(hour), padZero(minutes), padZero(second)};
                }
            }
        }
    }

    @NotNull
    public static String padZero(int num) {
        StringBuilder builder = (new StringBuilder()).append("");
        String prefix;
        // Only 0 to 9 get a leading zero: 7 gives "07", 12 gives "12" and -3 gives "-3".
        if (0 <= num && 9 >= num) {
            prefix = "0";
        } else {
            prefix = "";
        }


        builder.append(prefix).append(num);
        return builder.toString();
    }

    @NotNull
    public static String stripHtml(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            // Order matters. p and br tags become CRLF before the catch-all pattern removes the
            // other tags, so &lt; and &gt; decoded afterwards stay as text. &amp; is decoded last,
            // so "&amp;lt;" ends as "&lt;" and not "<". The p pattern also matches other tags
            // whose names start with p.
            String s1 = new Regex("<p.*?>").replace(content, "\r\n");
            String s2 = new Regex("<br\\s*/?>").replace(s1, "\r\n");
            String s3 = new Regex("<.*?>").replace(s2, "");
            String s4 = new Regex("&quot;").replace(s3, "\"");
            String s5 = new Regex("&nbsp;").replace(s4, " ");
            String s6 = new Regex("&yen;").replace(s5, "￥");
            String s7 = new Regex("&lt;").replace(s6, "<");
            String s8 = new Regex("&gt;").replace(s7, ">");
            return new Regex("&amp;").replace(s8, "&");
        }
    }

}
