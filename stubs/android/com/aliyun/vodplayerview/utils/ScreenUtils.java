// Stand-in for ScreenUtils (com.aliyun.vodplayerview.utils): a minimal working replacement written for this project.
package com.aliyun.vodplayerview.utils;

import android.content.Context;

/** Screen measures. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Width of the display in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
