/*
 * Lists the user's followed items page by page, and lets a tap on an item remove that follow.
 * initViews wires the refresh layout and the adapter, then starts the first load. Pull-to-refresh
 * and load-more change pageNo and call loadCollections, and the CollectionListCallback for each
 * request appends the results to collectionList and closes the gesture. pageNo decides whether a
 * reply counts as a first page or a later one, and collectionList is the list the adapter was
 * built with. A tap sends a delete request for the item's id and, once the success dialog is
 * dismissed, reloads from the first page.
 */
package cm.hetao.chenshi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.CollectionAdapter;
import cm.hetao.chenshi.entity.CollectionInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_interest)
public class MyInterestActivity extends BaseActivity {

    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;
    @ViewInject(R.id.not_info)
    private View emptyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.rv_order_dynamic)
    private RecyclerView recyclerView;

    /**
     * The page to request next, where 1 is the first page. Load-more raises it before requesting,
     * and the callback lowers it again when that page comes back empty or unparsable, so a failed
     * page is retried rather than skipped.
     */
    private int pageNo = 1;
    private List<CollectionInfo> collectionList = new ArrayList<>();
    /**
     * Built in the field initializer with collectionList, so each clear or addAll on that list is
     * followed by notifyDataSetChanged to keep the view in step.
     */
    CollectionAdapter adapter = new CollectionAdapter(collectionList, this);

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("我的关注");

        setupRecyclerView(recyclerView, 2);

        setupRefreshLayout();
        recyclerView.setAdapter(adapter);

        adapter.setListener(new CollectionAdapter.OnCollectionClickListener() {
            @Override
            public void onItemClick(int pos, String id) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                HttpHelper.getInstance().request(
                        MyApplication.buildUserUrl(ApiPaths.COLLECT_DELETE),
                        params, loadingView, new HttpHelper.ResponseCallback() {
                            @Override
                            public void onResponse(String responseString) {
                                // ret starts at 0, so a reply that throws while being parsed
                                // counts as unsuccessful and no dialog appears.
                                int ret = 0;
                                try {
                                    ret = parseSuccessCode(responseString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyInterestActivity.showMessage(e.toString());
                                    AppLog.error(e.toString());
                                }
                                // Only a success code of 1 shows the confirmation. For any other
                                // code the list is left alone, so the item stays visible.
                                if (1 == ret) {
                                    new AlertView("取消关注", "取消关注成功", null, new String[]{"知道了"}, null, MyInterestActivity.this, AlertView.Style.Alert, null).setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss(Object o) {
                                            // Reload the list from the first page
                                            pageNo = 1;
                                            collectionList.clear();
                                            adapter.notifyDataSetChanged();
                                            // pageNo is already reset to 1, so the callback
                                            // handles this reply as a first page: it fills the
                                            // emptied list or shows the empty view.
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("type", "2");
                                            HttpHelper.getInstance().request(
                                                    MyApplication.buildUserUrl(ApiPaths.collectionListUrl),
                                                    params, loadingView, new CollectionListCallback());
                                        }
                                    }).show();

                                }
                            }
                        });
            }
        });
        loadCollections();
    }

    // Load more appends the next page, refresh reloads from the first page
    private void setupRefreshLayout() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so that loadCollections asks for the next page. If
                // page 3 comes back empty, the callback sets pageNo back to 2, and the next swipe
                // asks for page 3 again.
                pageNo++;
                loadCollections();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page and the list are reset before loading, so the reply takes the
                // first-page branch and its items are not appended after the old ones.
                pageNo = 1;
                collectionList.clear();
                adapter.notifyDataSetChanged();
                loadCollections();
            }
        });
    }

    private void loadCollections() {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are sent as strings, and type is "2" in every list request this screen
        // makes.
        params.put("page", "" + pageNo);
        params.put("type", "2");
        HttpHelper.getInstance().request(
                MyApplication.buildUserUrl(ApiPaths.collectionListUrl),
                params, loadingView, new CollectionListCallback());

    }

    /**
     * Parses one list reply and uses the activity's current pageNo to decide whether the reply
     * ends a refresh or a load-more.
     */
    private class CollectionListCallback implements HttpHelper.ResponseCallback {
        /**
         * Stays null when parsing throws, and the check below treats that as a failed page.
         */
        private List<CollectionInfo> collections = null;

        @Override
        public void onResponse(String responseString) {
            try {
                String string = parseDataString(responseString);
                collections = JSON.parseArray(string, CollectionInfo.class);

            } catch (Exception e) {
                e.printStackTrace();
                MyInterestActivity.showMessage(e.toString());
                AppLog.error(e.toString());
            }

            // A later page that failed (null) ends load-more as failed, while a later page that
            // parsed but was empty ends it as successful; either way pageNo steps back one. An
            // empty or failed first page shows the empty view and ends the refresh as failed.
            if (collections == null || collections.size() <= 0) {
                if (pageNo > 1) {
                    if (collections == null) {
                        refreshLayout.finishLoadMore(false);
                    } else {
                        // Arguments are delay, success and noMoreData: this reports success at
                        // once without marking the end of data, so load-more stays available.
                        refreshLayout.finishLoadMore(0, true, false);
                    }
                    pageNo--;
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(false);
                }
            } else {
                emptyView.setVisibility(View.GONE);
                // Appends, so for page 1 the list must already have been cleared, as refresh and
                // the post-delete reload do.
                collectionList.addAll(collections);
                if (pageNo > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    emptyView.setVisibility(View.GONE);
                }
            }
            // Runs on every outcome.
            adapter.notifyDataSetChanged();
        }
    }
}
