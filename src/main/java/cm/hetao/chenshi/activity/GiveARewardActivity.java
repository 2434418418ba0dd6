/*
 * Shows the user's rewards as a paged list with pull-to-refresh and load-more. The page counter
 * and the rewards list are shared by the refresh listeners, loadRewards and RewardCallback. A
 * refresh resets the page to 1 and clears the list before requesting, while load-more asks for the
 * next page. Each response is appended to the list and the adapter is told to redraw. Tapping an
 * item opens the teacher detail screen for that reward's teacher.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.GiveARewardAdapter;
import cm.hetao.chenshi.entity.GiveARewardInfo;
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
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_give_areward)
public class GiveARewardActivity extends BaseActivity {
    @ViewInject(R.id.rv_Give_areward)
    private RecyclerView rewardList;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;
    @ViewInject(R.id.not_info)
    private View emptyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page to request next; the callback rolls it back when a later page comes back empty.
     */
    private int page = 1;
    List<GiveARewardInfo> rewards = new ArrayList<>();
    /**
     * The adapter is built over the rewards list; the callback adds to this list and then calls
     * notifyDataSetChanged.
     */
    GiveARewardAdapter adapter = new GiveARewardAdapter(rewards, this);

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("我的鼓励");

        setupRecyclerView(rewardList, 2);
        setupRefreshLayout();
        rewardList.setAdapter(adapter);

        adapter.setListener(new GiveARewardAdapter.OnRewardClickListener() {
            @Override
            public void onRewardClick(int position) {
                Intent intent = new Intent();
               // The reward's teacher value is sent to TeacherDetailActivity as the "teacher_id"
               // extra.
               intent.putExtra("teacher_id",rewards.get(position).getTeacher());
                navigateTo(intent,TeacherDetailActivity.class);
            }
        });

        loadRewards();

    }

    private void setupRefreshLayout() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                loadRewards();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is cleared before the reload, so the page-1 response replaces the old
                // items rather than being appended to them.
                rewards.clear();
                loadRewards();
            }
        });


    }

    private void loadRewards() {
        Map params = new HashMap<>();
        params.put("page", page + "");
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(ApiPaths.MY_REWARDS), params, spinKit, new RewardCallback());
    }

    private class RewardCallback implements HttpHelper.ResponseCallback {

        /**
         * Each request gets its own callback, so this stays null when parsing throws and the
         * response falls into the empty branch.
         */
        private List<GiveARewardInfo> parsed = null;

        @Override
        public void onResponse(String response) {

            try {
                parsed = JSON.parseArray(parseDataString(response), GiveARewardInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }


            // Whether the request came from refresh or load-more is told apart only by page, so a
            // page-1 result ends the refresh and a later page ends load-more.
            if (parsed != null && parsed.size() > 0) {
                emptyView.setVisibility(View.GONE);
                rewards.addAll(parsed);
                adapter.notifyDataSetChanged();

                if (page > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (page > 1) {
                    if (rewards == null) {
                        refreshLayout.finishLoadMore(false);
                    } else {
                        // Ends load-more at once and marks it successful even though the page
                        // brought no items.
                        refreshLayout.finishLoadMore(0, true, false);
                    }
                    // The empty page is not kept, so the next load-more requests the same page
                    // number again; for example, page 3 returning nothing sets page back to 2.
                    page--;
                } else {
                    // An empty first page shows the placeholder view and ends the refresh as
                    // failed.
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(false);

                }

            }
        }


    }


}
