// Stand-in for OnLoadMoreListener (com.scwang.smartrefresh): a minimal working replacement written for this project.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the content up at its bottom (load the next page). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
