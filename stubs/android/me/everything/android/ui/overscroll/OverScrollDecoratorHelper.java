// Stand-in for OverScrollDecoratorHelper (me.everything.android.ui.overscroll): a minimal working replacement written for this project.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

/**
 * Gives a scrolling view an over-scroll effect at its ends. This stand-in turns on the platform's
 * own edge effect (OVER_SCROLL_ALWAYS) instead of a bounce.
 */
public final class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private OverScrollDecoratorHelper() {
    }

    /** orientation: ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL (the scroll direction of its list). */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // The orientation is ignored here; the library uses it to choose the direction of its
        // bounce.
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
    }
}
