// Stand-in for RefreshLayout (com.scwang.smartrefresh): a minimal working replacement written for this project.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** What the screens call on a pull-to-refresh container (implemented by SmartRefreshLayout). */
public interface RefreshLayout {

    /**
     * Only a few of the library interface's methods are declared here.
     */
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh; success only affects what a real header would show. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a load-more; success only affects what a real footer would show. */
    RefreshLayout finishLoadMore(boolean success);

    /**
     * Ends a load-more after delayed ms (0 = now). noMoreData = true stops further load-more
     * until the next refresh.
     */
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);
}
