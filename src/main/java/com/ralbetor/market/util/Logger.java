/*
 * Logging helper that tags each message with the calling class, method and line and sends it to a
 * registered LogListener, or to android.util.Log when none is set. Each level has its own static
 * flag, and the static initializer sets every flag false, so debug, error and info do nothing
 * until some code in the package turns a flag on.
 */
package com.ralbetor.market.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    private static boolean logDisabled = false;
    static boolean assertEnabled = false;
    static boolean warnEnabled = false;
    static boolean verboseEnabled = false;
    static boolean infoEnabled = false;
    static boolean errorEnabled = false;
    static boolean debugEnabled = false;

    static String tag = "HLTJ";

    static {
        if (!logDisabled) {
            assertEnabled = false;
            warnEnabled = false;
            verboseEnabled = false;
            infoEnabled = false;
            errorEnabled = false;
            debugEnabled = false;
        }
    }



    /**
     * When set, messages go to it instead of to Log.
     */
    public static LogListener listener;

    public interface LogListener {

        void onError(String tag,String error);
        void onDebug(String tag,String debug);
        void onInfo(String tag,String info);
    }

    private static String buildTag(StackTraceElement caller) {
        String callingClass = caller.getClassName();
        // Strips the package, e.g. "a.b.Foo" becomes "Foo".
        callingClass = callingClass.substring(callingClass.lastIndexOf(".") + 1);
        String buildTag = String.format("%s.%s(L:%d)", callingClass, caller.getMethodName(), caller.getLineNumber());
        if (!TextUtils.isEmpty(tag)) {
            buildTag = tag + ":" + buildTag;
        }
        return buildTag;
    }

    public static void debug(String s) {
        if (debugEnabled) {
            StackTraceElement caller = callerElement();
            String customTag = buildTag(caller);
            if (listener != null) {
                // String.valueOf turns a null message into the text "null".
                listener.onDebug(customTag, String.valueOf(s));
            } else {
                Log.d(customTag, String.valueOf(s));
            }
        }
    }

    public static void error(String s) {
        if (errorEnabled) {
            StackTraceElement caller = callerElement();
            String customTag = buildTag(caller);
            if (listener != null) {
                listener.onError(customTag, String.valueOf(s));
            } else {
                Log.e(customTag, String.valueOf(s));
            }
        }
    }



    public static void info(String s) {
        if (infoEnabled) {
            String customTag = buildTag(callerElement());
            if (listener != null) {
                listener.onInfo(customTag, String.valueOf(s));
            } else {
                Log.i(customTag, String.valueOf(s));
            }
        }
    }

    public static StackTraceElement callerElement() {
        // The fixed depth 4 relies on this being called directly from debug, error or info; any
        // other call path, or an extra wrapper, points at a different frame.
        return Thread.currentThread().getStackTrace()[4];
    }


}
