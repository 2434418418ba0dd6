/*
 * Lists the user's promotion income records page by page, with a running total. pageNumber is the
 * page to request: load-more raises it before asking, and pull-to-refresh resets it to 1 and
 * empties the list first. The reply handler appends the records, recomputes the total over
 * everything loaded, and ends the matching refresh or load-more state. An empty or unreadable page
 * lowers pageNumber again, or on page 1 shows the empty view.
 */
package cm.hetao.chenshi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.PromotionRecordAdapter;
import cm.hetao.chenshi.entity.PromotionInfo;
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

@ContentView(R.layout.activity_promotional_revenue_record)
public class PromotionalRevenueRecordActivity extends BaseActivity {
    @ViewInject(R.id.tv_price)
    private TextView         totalText;
    @ViewInject(R.id.rv_promotional)
    private RecyclerView     recordList;
    @ViewInject(R.id.spin_kit)
    private SpinKitView      loadingView;
    @ViewInject(R.id.not_info)
    private View             emptyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    //数据
    List<PromotionInfo> promotions = new ArrayList<>();
    /**
     * Built in initViews over the same promotions list object, so the callback only has to change
     * that list and call notifyDataSetChanged.
     */
    PromotionRecordAdapter adapter = null;

    /**
     * One-based page counter shared by both listeners and the reply handler.
     */
    private int pageNumber = 1;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("推广收益记录");
        setupRecyclerView(recordList, 2);
        setupRefreshLayout();
        emptyView.setVisibility(View.GONE);
        adapter = new PromotionRecordAdapter(promotions, this);
        recordList.setAdapter(adapter);

        //请求推广记录信息
        loadPromotions();
    }

    private void setupRefreshLayout() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request. The callback lowers it again if the page comes back
                // empty, so the next load-more asks for the same page.
                pageNumber++;
                loadPromotions();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                // The list and its total are cleared before the request, so they stay empty until
                // page 1 arrives.
                promotions.clear();
                adapter.notifyDataSetChanged();
                // "" + 0f renders as "0.0", the same format the callback produces for its float
                // sum.
                totalText.setText("" + 0f);
                loadPromotions();
            }
        });
    }

    private void loadPromotions(){
        Map<String, Object> params = new HashMap<>();
        // The page is sent as a string, for example "2" for the first load-more.
        params.put("page", "" + pageNumber);
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.PROMOTION_LIST), params,
                loadingView, new PromotionListCallback());
    }

    private class PromotionListCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String response) {
            List<PromotionInfo> infos = null;
            try {
                // An exception here leaves infos null, which the code below handles the same way
                // as an empty page.
                infos = JSON.parseArray(parseDataString(response), PromotionInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }
            if (infos != null && infos.size() > 0) {
                promotions.addAll(infos);
                adapter.notifyDataSetChanged();
                // The total is summed over every loaded record, not only the new page: records of
                // 1.5, 2.0 and 0.5 show "4.0". Float rounding can carry into the displayed text.
                float total = 0;
                for (int i = 0; i < promotions.size(); i++) {
                    total += promotions.get(i).getIncome_amount();
                }
                totalText.setText("" + total);
                // A pageNumber above 1 means the reply answers a load-more; 1 means the initial
                // load or a refresh.
                if (pageNumber > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (pageNumber > 1) {
                    if (promotions == null) {
                        refreshLayout.finishLoadMore(false);
                    } else {
                        // An empty later page still ends the load-more as successful, and
                        // pageNumber is rolled back just below.
                        refreshLayout.finishLoadMore( 0, true,false);
                    }
                    pageNumber--;
                } else {
                    // An empty or unreadable first page shows the empty view and ends the refresh
                    // as failed.
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(false);
                }
            }
        }
    }
}
