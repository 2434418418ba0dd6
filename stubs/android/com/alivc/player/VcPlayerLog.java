// Stand-in for VcPlayerLog (com.alivc.player): a minimal working replacement written for this project.
package com.alivc.player;

import android.util.Log;

/** The player's log: forwards to android.util.Log. */
public final class VcPlayerLog {

    private VcPlayerLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
