/*
 * Shows the user's videos in a paged grid under three tabs, each of which requests a different
 * video type, and opens a video's detail screen on tap. Tab clicks, pull-to-refresh and load-more
 * all adjust pageNo or videoType and then call loadVideos. Each request gets its own
 * VideoListCallback, which appends to videoList and finishes the gesture. The callback remembers
 * the type it was created for, so a reply that arrives after a tab switch is ignored.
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
import cm.hetao.chenshi.adapter.MyVideoAdapter;
import cm.hetao.chenshi.entity.MyVideoInfo;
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

@ContentView(R.layout.activity_my_video)
public class MyVideoActivity extends BaseActivity {

    @ViewInject(R.id.tv_playback)
    private TextView playbackTab;
    @ViewInject(R.id.tv_peiExcellent)
    private TextView excellentTab;
    @ViewInject(R.id.tv_interactive)
    private TextView interactiveTab;
    @ViewInject(R.id.rv_video)
    private RecyclerView recyclerView;
    @ViewInject(R.id.not_info)
    private View emptyView;
    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    /**
     * The next page to request. Load-more raises it first, and the callback lowers it again when
     * that page brings nothing, so the same page is asked for on the next swipe.
     */
    private int pageNo = 1;
    /**
     * The type sent with each request. The tabs at index 0, 1 and 2 set it to 0, 3 and 2, so the
     * tab index and the type differ for the second and third tabs.
     */
    private int videoType = 0;

    private List<MyVideoInfo> videoList = new ArrayList<>();
    MyVideoAdapter adapter;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("我的视频");

        setupRecyclerView(recyclerView, 2, 2);

        // Built with videoList itself; every change to that list below is followed by
        // notifyDataSetChanged.
        adapter = new MyVideoAdapter(videoList, this);
        recyclerView.setAdapter(adapter);

        // A tap passes the video's id as the "id" extra to VideoDetailActivity.
        adapter.setListener(new MyVideoAdapter.MyVideoItemClickListener() {
            @Override
            public void onItemClick(int pos, String videoId) {
                Intent intent = new Intent();
                intent.putExtra("id", videoId);
                navigateTo(intent, VideoDetailActivity.class);
            }
        });

        setupRefresh();

        loadVideos();
    }

    // Load more appends the next page, refresh reloads from the first page
    private void setupRefresh() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                loadVideos();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                videoList.clear();
                adapter.notifyDataSetChanged();
                loadVideos();
            }
        });
    }

    @Event({R.id.tv_playback, R.id.tv_peiExcellent, R.id.tv_interactive})
    private void onClick(View view) {
        // Plays a press animation on the tapped tab before the list changes.
        com.skydoves.elasticviews.ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        // Switching tabs resets paging and empties the list before the new type is loaded.
        videoList.clear();
        adapter.notifyDataSetChanged();
        pageNo = 1;
        // Each case highlights its tab, sets the type and loads page 1. The default case loads
        // nothing and leaves the list empty.
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_playback:
                updateTabs(0);
                videoType = 0;
                loadVideos();
                break;
            case R.id.tv_peiExcellent:
                updateTabs(1);
                videoType = 3;
                loadVideos();
                break;
            case R.id.tv_interactive:
                updateTabs(2);
                videoType = 2;
                loadVideos();
                break;

        }
    }

    /**
     * Resets all three tabs to black text on the main background, then highlights only the tab at
     * the given index. An index outside 0 to 2 leaves no tab highlighted.
     */
    private void updateTabs(int tab) {
        playbackTab.setTextColor(ContextCompat.getColor(this, R.color.black));
        playbackTab.setBackgroundResource(R.color.main_background);
        excellentTab.setTextColor(ContextCompat.getColor(this, R.color.black));
        excellentTab.setBackgroundResource(R.color.main_background);
        interactiveTab.setTextColor(ContextCompat.getColor(this, R.color.black));
        interactiveTab.setBackgroundResource(R.color.main_background);

        switch (tab) {
            case 0:
                playbackTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                playbackTab.setBackgroundResource(R.color.main_update_color);
                break;
            case 1:
                excellentTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                excellentTab.setBackgroundResource(R.color.main_update_color);
                break;
            case 2:
                interactiveTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                interactiveTab.setBackgroundResource(R.color.main_update_color);
                break;
        }
    }

    private void loadVideos() {
        Map<String, String> params = new HashMap<String, String>();
        // For example, tapping the third tab on a fresh list sends type "2" and page "1".
        params.put("type", "" + videoType);
        params.put("page", "" + pageNo);

        HttpHelper.getInstance().request(
                MyApplication.buildUserUrl(ApiPaths.videoListUrl),
                params, loadingView, new VideoListCallback());
    }

    private class VideoListCallback implements HttpHelper.ResponseCallback {
        /**
         * Shadows the activity's videoList and holds only this reply's items, so the shared list
         * is reached through MyVideoActivity.this below.
         */
        private List<MyVideoInfo> videoList;
        /** The tab's type when the request was made: a reply for a tab left meanwhile is dropped. */
        private final int type = videoType;

        public VideoListCallback() {
        }

        @Override
        public void onResponse(String responseString) {
            // For example, a request made on the first tab (type 0) whose reply arrives after the
            // third tab was picked (type 2) returns here, so its items never enter the list
            // cleared for the new tab.
            if (type != videoType) {
                return;
            }
            try {
                String data = parseDataString(responseString);
                videoList = JSON.parseArray(data, MyVideoInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyVideoActivity.showMessage(e.toString());
                AppLog.error(e.toString());
            }

            // A later page that failed to parse ends load-more as failed, and one that parsed
            // empty ends it as successful; both step pageNo back one. An empty or failed first
            // page shows the empty view and ends the refresh as failed.
            if (videoList == null || videoList.size() <= 0) {
                if (pageNo > 1) {
                    if (videoList == null) {
                        refreshLayout.finishLoadMore(false);
                    } else {
                        // Reports success with no delay and without flagging that no more data
                        // exists, so load-more stays enabled.
                        refreshLayout.finishLoadMore(0, true, false);
                    }
                    pageNo--;
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(false);
                }

            } else {
                emptyView.setVisibility(View.GONE);
                MyVideoActivity.this.videoList.addAll(videoList);
                if (pageNo > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    emptyView.setVisibility(View.GONE);
                }
            }

            // Runs on every outcome except the early return for a reply from a tab left meanwhile.
            adapter.notifyDataSetChanged();
        }
    }
}
