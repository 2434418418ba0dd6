/*
 * Lists the user's collected videos or goods page by page in one RecyclerView, with two tabs to
 * switch between them. loadCollections sends the type field (0 videos, 1 goods) and page with
 * every request, and rows of both tabs are appended to the single collections list both adapters
 * were built over. Tab taps and pull-to-refresh clear that list and restart at page 1, while
 * load-more raises page. Each CollectCallback remembers the tab it was made for, drops its reply
 * if the tab has changed, binds the adapter for its tab, wires item taps to the matching detail
 * screen and closes the refresh or load-more state.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.CollectMallAdapter;
import cm.hetao.chenshi.adapter.VideoCollectAdapter;
import cm.hetao.chenshi.entity.CollectionInfo;
import android.support.v7.widget.DividerItemDecoration;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏
 */
@ContentView(R.layout.activity_my_collect)
public class MyCollectActivity extends BaseActivity {
    @ViewInject(R.id.rv_collect)
    private RecyclerView rvCollect;
    @ViewInject(R.id.tv_video)
    private TextView tvVideo; // 视频
    @ViewInject(R.id.tv_commodity)
    private TextView tvCommodity; // 商品
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;
    @ViewInject(R.id.not_info)
    private View notInfo;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    private int page = 1;  //当前加载页
    private int type = 0; //0：视频 1：商品
    /**
     * The one row list for whichever tab is shown; it is cleared on tab change and refresh and
     * grows only through addAll in the callback.
     */
    List<CollectionInfo> collections = new ArrayList<>();
    /**
     * Built during field initialisation, before initViews, and both given the same list. The video
     * adapter is replaced by a new one on each non-empty video page; the goods adapter stays the
     * same instance.
     */
    CollectMallAdapter mallAdapter = new CollectMallAdapter(this, collections);
    VideoCollectAdapter videoAdapter = new VideoCollectAdapter(collections, this);


    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("我的收藏");
        // Video-tab arguments; the goods tab calls it with 0, 2.
        setupRecyclerView(rvCollect, 2, 2);
        initRefresh();
        tvVideo.setBackgroundResource(R.color.main_update_color);
        tvVideo.setTextColor(ContextCompat.getColor(this, R.color.white));
        // The first page is asked for while the video tab is highlighted, matching type 0.
        loadCollections();
        rvCollect.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Builds the request from the fields at call time, so type and page must be set before
     * calling; e.g. the goods tab on page 2 posts type "1" and page "2".
     */
    private void loadCollections() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("type", "" + type);
        postParams.put("page", "" + page);

        String url = MyApplication.buildUserUrl(ApiPaths.collectionListUrl);
        HttpHelper.getInstance().request(url, postParams, spinKit, new CollectCallback(type));
    }

    private void initRefresh() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised first; the callback steps it back if the page comes back empty or fails.
                page++;
                loadCollections();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // 清除原有数据
                collections.clear();
                // Whichever adapter is bound learns of it at once, not only when rows come back.
                videoAdapter.notifyDataSetChanged();
                mallAdapter.notifyDataSetChanged();
                loadCollections();
            }
        });
    }

    @Event(value = {R.id.tv_video, R.id.tv_commodity})
    private void onClick(View v) {
        com.skydoves.elasticviews.ElasticAction.doAction(v, 400, 0.85f, 0.85f);
        // The list is emptied before any adapter is told, so each branch detaches the current
        // adapter instead of notifying it.
        collections.clear();
        page = 1;
        switch (v.getId()) {
            case R.id.tv_commodity: //商品
                resetTabs();
                tvCommodity.setBackgroundResource(R.color.main_update_color);
                tvCommodity.setTextColor(ContextCompat.getColor(this, R.color.white));
                // Detaching stops the view from drawing rows of a list that was cleared without
                // notice; an adapter is bound again only when the callback receives rows.
                rvCollect.setAdapter(null);
                // Goods-tab arguments, the other pair being 2, 2 for videos.
                setupRecyclerView(rvCollect, 0, 2);
                // Set before loadCollections, which reads the field to build the request.
                type = 1;
                loadCollections();
                break;
            case R.id.tv_video: //视频
                resetTabs();
                tvVideo.setBackgroundResource(R.color.main_update_color);
                tvVideo.setTextColor(ContextCompat.getColor(this, R.color.white));
                rvCollect.setAdapter(null);
                setupRecyclerView(rvCollect, 2, 2);
                type = 0;
                loadCollections();
                break;
        }
    }

    private void resetTabs() {
        tvVideo.setBackgroundResource(R.color.main_background);
        tvVideo.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvCommodity.setBackgroundResource(R.color.main_background);
        tvCommodity.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    /**
     * Handles one page reply; category is the tab at request time and items holds the parsed page
     * of this reply only.
     */
    private class CollectCallback implements HttpHelper.ResponseCallback {
        private List<CollectionInfo> items = null;
        private int category = 0;

        public CollectCallback(int category) {
            this.category = category;
        }

        @Override
        public void onResponse(String response) {
            // The answer of a tab left meanwhile is dropped: its rows don't belong in this list.
            if (category != type) {
                return;
            }
            try {
                String responseData = parseDataString(response);
                // If parsing throws, items stays null and the reply falls through to the no-rows
                // branch below.
                items = JSON.parseArray(responseData, CollectionInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                showMessage(ex.toString());
                AppLog.error(ex.toString());
            }

            // Video rows are appended to the shared list, then a fresh VideoCollectAdapter over
            // that list is bound, so the view rebinds all rows, not only the new ones.
            if (items != null && items.size() > 0 && category == 0) {
                notInfo.setVisibility(View.GONE);
                collections.addAll(items);
                // Assigning the field keeps the refresh listener notifying the adapter that is
                // actually bound.
                videoAdapter = new VideoCollectAdapter(collections, MyCollectActivity.this);
                rvCollect.setAdapter(videoAdapter);
                videoAdapter.setListener(new VideoCollectAdapter.VideoItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent();
                        // The tapped row's object id is sent as a String extra "id" to the video
                        // detail screen.
                        intent.putExtra("id", String.valueOf(collections.get(position).getObject().getId()));
                        navigateTo(intent, VideoDetailActivity.class);
                    }
                });

                if (page > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    notInfo.setVisibility(View.GONE);
                }

            } else if (items != null && items.size() > 0 && category == 1) {
                notInfo.setVisibility(View.GONE);
                collections.addAll(items);
                // Goods rows reuse the same mallAdapter instance; binding it again makes the view
                // reload its rows from the grown list.
                rvCollect.setAdapter(mallAdapter);
                mallAdapter.setListener(new CollectMallAdapter.CollectMallItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent();
                        // Same id lookup as for videos, opening the goods detail screen.
                        intent.putExtra("id", String.valueOf(collections.get(position).getObject().getId()));
                        navigateTo(intent, MallDetailActivity.class);
                    }
                });
                if (page > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    notInfo.setVisibility(View.GONE);
                }
            } else {
                // Reached for an empty list, a failed parse and any reply without rows.
                if (page > 1) {
                    if (collections == null) {
                        refreshLayout.finishLoadMore(false);
                    } else {
                        // Ends load-more at once as successful, with the no-more-data flag off, so
                        // further load-more attempts stay available.
                        refreshLayout.finishLoadMore(0, true, false);
                    }

                    // Nothing was appended, so page goes back; e.g. a load-more to page 3 that
                    // returns nothing leaves page at 2, and the next pull asks for page 3 again.
                    page--;
                } else {
                    // 显示无数据提示
                    notInfo.setVisibility(View.VISIBLE);
                    // A first page without rows shows the hint and reports the refresh as failed.
                    refreshLayout.finishRefresh(false);

                }
            }
        }
    }


}
