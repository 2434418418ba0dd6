/*
 * Shows the user's footprint history as a paged list with two tabs, videos (type 0) and goods
 * (type 1). Both tabs share one list, footprints, and one page counter. Each request from
 * loadFootprints posts the current type and page, and its FootprintResponseHandler appends the
 * returned rows and binds the matching adapter. Pull-to-refresh resets page to 1 and empties the
 * list, pull-up raises page, and a tab click resets both and reloads.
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
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.skydoves.elasticviews.ElasticAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_footprint)
public class MyFootprintActivity extends BaseActivity {

    @ViewInject(R.id.rv_myFootprint)
    private RecyclerView rv_myFootprint;

    @ViewInject(R.id.tv_video)
    private TextView tv_video;

    @ViewInject(R.id.tv_commodity)
    private TextView tv_commodity;

    @ViewInject(R.id.spin_kit)
    private SpinKitView spin_kit;

    @ViewInject(R.id.not_info)
    private View not_info;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * One-based; raised before a load-more request and lowered again if that page comes back
     * empty, so it points back at the last page that returned rows.
     */
    private int page = 1;
    /**
     * 0 selects videos and 1 goods; it starts at 0, so the first load from initViews fetches
     * videos.
     */
    private int footprintType = 0;

    /**
     * Both adapters are built on this same list, so clearing or appending here changes whichever
     * one is bound; the click listeners below index into it too.
     */
    List<CollectionInfo> footprints = new ArrayList<>();
    CollectMallAdapter mallAdapter = new CollectMallAdapter(this, footprints);
    VideoCollectAdapter videoAdapter = new VideoCollectAdapter(footprints, this);

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("我的足迹");

        setupRecyclerView(rv_myFootprint, 2, 2);
        bindRefreshListeners();
        loadFootprints();
    }

    /*设置刷新*/
    private void bindRefreshListeners() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Trace: on page 2 a pull-up sends page 3; if that returns no rows the handler
                // sets page back to 2.
                page += 1;
                loadFootprints();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                footprints.clear();
                // Whichever adapter is bound learns of it at once, not only when rows come back.
                videoAdapter.notifyDataSetChanged();
                mallAdapter.notifyDataSetChanged();
                loadFootprints();
            }
        });
    }

    private void loadFootprints() {
        Map<String, String> params = new HashMap<>();
        params.put("type", footprintType + "");
        params.put("page", page + "");
        // Each request gets a new handler, so its items field starts as null and only holds that
        // response's rows.
        HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.MY_FOOTPRINT), params,
                spin_kit, new FootprintResponseHandler(footprintType));
    }

    @Event({R.id.tv_commodity, R.id.tv_video})
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        // Clearing before the new tab loads keeps the previous tab's rows out of the new list, and
        // page 1 restarts paging.
        footprints.clear();
        page = 1;
        switch (view.getId()) {
            case R.id.tv_video:
                resetTabs();
                tv_video.setBackgroundResource(R.color.main_update_color);
                tv_video.setTextColor(ContextCompat.getColor(this, R.color.white));
                // Detaching hides the old rows until a response binds an adapter again; if the new
                // tab returns nothing, the list stays empty and not_info shows.
                rv_myFootprint.setAdapter(null);
                setupRecyclerView(rv_myFootprint, 2, 2);
                // Set before loadFootprints, which reads footprintType into the request.
                footprintType = 0;
                loadFootprints();
                break;

            case R.id.tv_commodity:
                resetTabs();
                tv_commodity.setBackgroundResource(R.color.main_update_color);
                tv_commodity.setTextColor(ContextCompat.getColor(this, R.color.white));
                rv_myFootprint.setAdapter(null);
                setupRecyclerView(rv_myFootprint, 0, 2);
                footprintType = 1;
                loadFootprints();
                break;
        }
    }

    /*绘制数据*/
    private class FootprintResponseHandler implements HttpHelper.ResponseCallback {
        private List<CollectionInfo> items = null;
        private int type = 0;

        public FootprintResponseHandler(int type) {
            // The type is fixed when the request is sent: the response is drawn only while the
            // tab that asked for it is still shown.
            this.type = type;
        }

        @Override
        public void onResponse(String response) {
            // Example: the user taps goods while a video request is in flight; footprintType is
            // now 1, so the video rows are dropped instead of appended to the goods list.
            if (type != footprintType) {
                return;
            }
            try {
                // If parsing throws, items stays null and the empty-result branch below runs, so a
                // bad response is handled like an empty page.
                items = JSON.parseArray(parseDataString(response), CollectionInfo.class);

            } catch (Exception ex) {
                ex.printStackTrace();
                showMessage(ex.toString());
                AppLog.error(ex.toString());
            }

            if (items != null && items.size() > 0 && type == 0) {
                not_info.setVisibility(View.GONE);
                footprints.addAll(items);
                // A fresh video adapter is created and bound on each non-empty video page, and the
                // field is replaced so the refresh listener notifies the one in use; the goods
                // branch instead rebinds the single mallAdapter.
                videoAdapter = new VideoCollectAdapter(footprints, MyFootprintActivity.this);
                rv_myFootprint.setAdapter(videoAdapter);
                videoAdapter.setListener(new VideoCollectAdapter.VideoItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        Intent intent = new Intent();
                        // pos indexes footprints, the list the adapter shows, and the id of that
                        // item's object goes to the detail screen as a string extra.
                        intent.putExtra("id", String.valueOf(footprints.get(pos).getObject().getId()));
                        navigateTo(intent, VideoDetailActivity.class);
                    }
                });

                // A page above 1 means this response answered a pull-up, so the load-more state is
                // closed; otherwise it answered a first load or a refresh.
                if (page > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    not_info.setVisibility(View.GONE);
                }
            } else if (items != null && items.size() > 0 && type == 1) {
                not_info.setVisibility(View.GONE);
                footprints.addAll(items);
                rv_myFootprint.setAdapter(mallAdapter);
                mallAdapter.setListener(new CollectMallAdapter.CollectMallItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        Intent intent = new Intent();
                        intent.putExtra("id", String.valueOf(footprints.get(pos).getObject().getId()));
                        navigateTo(intent, MallDetailActivity.class);
                    }
                });

                if (page > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    not_info.setVisibility(View.GONE);
                }
            } else {
                // No rows or a failed parse. For a load-more, page is rolled back so the next
                // pull-up asks for the same page again. For page 1, the empty view shows and the
                // refresh is marked failed.
                if (page > 1) {
                    if (footprints == null)
                        refreshLayout.finishLoadMore(false);
                    else
                        refreshLayout.finishLoadMore(0, true, false);
                    page -= 1;
                } else {
                    not_info.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(false);
                }
            }
        }
    }

    /**
     * Returns both tabs to the unselected colours; onClick calls it before highlighting the tapped
     * tab.
     */
    private void resetTabs() {
        tv_video.setBackgroundResource(R.color.main_background);
        tv_video.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_commodity.setBackgroundResource(R.color.main_background);
        tv_commodity.setTextColor(ContextCompat.getColor(this, R.color.black));
    }
}
