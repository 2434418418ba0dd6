/*
 * Writes a debug log line prefixed with the simple class name of the given context, for example
 * "MineActivity: loaded".
 */
package cm.hetao.chenshi.util;

import android.content.Context;

/**
 * 带界面名称的日志
 */
public class ScreenLog {

    public static void log(String message, Context context) {
        AppLog.debug(context.getClass().getSimpleName() + ": " + message);
    }
}
