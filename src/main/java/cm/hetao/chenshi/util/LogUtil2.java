package cm.hetao.chenshi.util;

import android.content.Context;

/**
 * 带界面名称的日志
 */
public class LogUtil2 {

    public static void log(String message, Context context) {
        LogUtil3.debug(context.getClass().getSimpleName() + ": " + message);
    }
}
