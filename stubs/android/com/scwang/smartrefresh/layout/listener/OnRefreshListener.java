// Stand-in for OnRefreshListener (com.scwang.smartrefresh): a minimal working replacement written for this project.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the content down at its top (a refresh). */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
