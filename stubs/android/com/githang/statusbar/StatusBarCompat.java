// Stand-in for StatusBarCompat (com.githang.statusbar): a minimal working replacement written for this project.
package com.githang.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar of a screen. */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    /** Sets the status bar of the activity's window to color (ARGB). */
    public static void setStatusBarColor(Activity activity, int color) {
        // Below Lollipop nothing changes here; the library also tints KitKat status bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
