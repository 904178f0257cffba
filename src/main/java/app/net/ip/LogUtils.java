/*
 * Writes error logs to Logcat, tagged with the caller's thread and source location. log and
 * logErrorWithDefaults feed logError, which passes the text to printLog at error level. printLog
 * prefixes the text through getMessageWithCaller, which finds the location by walking the current
 * stack in getCallerLocation. Output happens only when tag, message and throwable are all
 * non-null.
 */
package app.net.ip;

import android.util.Log;

import java.text.SimpleDateFormat;

import kotlin.jvm.internal.Intrinsics;

/**
 * 通过 Log 管理信息的打印
 */
public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public LogUtils() {
        super();
    }

    public static final void log(Object any) {
        // Mask bit 4 makes any the throwable when it is one; any other value gives no throwable,
        // so nothing is printed. A null any logs nothing.
        logErrorWithDefaults(INSTANCE, "Reader", any, null, 4, null);
    }

    /**
     * A null any returns at once; otherwise its toString becomes the message, always at level 'e'.
     */
    public final void logError(String tag, Object any, Throwable throwable) {
        if (any == null) {
            return;
        }
        printLog(tag, any.toString(), throwable, 'e');
    }

    // 位 4 置位时，以 any 作为默认的 throwable
    public static void logErrorWithDefaults(LogUtils logUtils, String tag, Object any, Throwable throwable, int mask, Object marker) {
        // Without bit 4, the throwable argument is used as given.
        if ((mask & 4) != 0) {
            throwable = any instanceof Throwable ? (Throwable) any : null;
        }

        logUtils.logError(tag, any, throwable);
    }

    public final String getMessageWithCaller(String oldMessage) {
        // When a caller is found the result reads like "[main(1): ReaderActivity.java:42] - text";
        // otherwise the text comes back unchanged.
        String caller = getCallerLocation();
        if (caller != null) {
            return caller + " - " + oldMessage;
        }

        return oldMessage;

    }

    public final String getCallerLocation() {
        Thread currentThread = Thread.currentThread();
        Intrinsics.checkExpressionValueIsNotNull(currentThread, "Thread.currentThread()");
        // Frames run from the innermost outward. Native frames, java.lang.Thread frames (such as
        // getStackTrace itself) and frames from LogUtils.java are skipped, so the first frame kept
        // is the code that called into this class.
        StackTraceElement[] elements = currentThread.getStackTrace();
        if (elements != null) {
            int length = elements.length;

            for(int i = 0; i < length; ++i) {
                StackTraceElement st = elements[i];
                Intrinsics.checkExpressionValueIsNotNull(st, "st");
                if (!st.isNativeMethod() && !Intrinsics.areEqual(st.getClassName(), Thread.class.getName()) && !Intrinsics.areEqual(st.getFileName(), "LogUtils.java")) {
                    Thread thread = Thread.currentThread();
                    Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
                    String threadName = thread.getName();
                    thread = Thread.currentThread();
                    Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
                    return "[" + threadName + "(" + thread.getId() + "): " + st.getFileName() + ":" + st.getLineNumber() + "]";
                }
            }
        }

        // Reached only when every frame was skipped.
        return null;
    }

    public final void printLog(String tag, String message, Throwable throwable, char level) {
        // Any null argument drops the message with no output, so a call without a throwable logs
        // nothing.
        if (tag == null || message == null || throwable == null) {
            return;
        }

        String msg = getMessageWithCaller(message);
        // 'w' logs as a warning, 'e' as an error, and any other char as verbose.
        if ('w' == level) {
            Log.w(tag, msg, throwable);


        } else if ('e' == level) {
            Log.e(tag, msg, throwable);
        } else {
            Log.v(tag, msg, throwable);

        }

    }
}
