/*
 * Provides a vertical list layout whose vertical scrolling can be switched off at run time.
 */
package cm.hetao.chenshi.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可以关闭垂直滚动的 LinearLayoutManager，用于嵌套在列表中的列表
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so turning the flag on never makes a horizontal manager
        // scroll vertically.
        return scrollEnabled && super.canScrollVertically();
    }
}
