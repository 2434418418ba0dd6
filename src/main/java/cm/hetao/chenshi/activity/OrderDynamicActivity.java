/*
 * Shows the signed-in user's order feed as a paged list that pulls to refresh and loads more at
 * the bottom, and opens an order's detail or payment screen from a tapped row. initViews builds
 * the adapter, installs the refresh and load-more listeners, and requests page 1. The first load
 * and every pull-to-refresh land in OrderListRefreshCallback, while each load-more lands in
 * OrderListLoadMoreCallback. The callbacks share pageNumber, orderList and orderAdapter: each
 * parsed page replaces orderList and is appended to the adapter. When started with an int extra
 * "type" of 1, it also refetches the user's info and stores its member field.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.OrderDynamicAdapter;
import cm.hetao.chenshi.entity.OrderDynamicInfo;
import cm.hetao.chenshi.entity.UserInfo;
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

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单动态
 */
@ContentView(R.layout.activity_order_dynamic)
public class OrderDynamicActivity extends BaseActivity {

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * Page number last asked of the server. A refresh resets it to 1 and a load-more raises it
     * before its request. A load-more that yields nothing lowers it again, so the next attempt
     * asks for the same page.
     */
    private int pageNumber = 1;

    /**
     * Holds only the page most recently parsed, not the whole feed: each callback reassigns it,
     * and the adapter accumulates pages through addItems.
     */
    private List<OrderDynamicInfo> orderList = new ArrayList<>();  //订单列表
    private OrderDynamicAdapter orderAdapter = null;  //订单适配器

    @ViewInject(R.id.rv_order_dynamic)
    private RecyclerView recyclerView; // 订单列表视图

    @ViewInject(R.id.not_info)
    private View notInfoView; // 无信息时的展示

    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit; //展示加载动画

    /**
     * Stays -1 unless an int extra "type" is passed; only the value 1 has an effect, which is to
     * trigger refreshMemberInfo.
     */
    private int orderType = -1;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("订单动态");

        setupRecyclerView(recyclerView, 2); //设置recyclerView
        orderAdapter = new OrderDynamicAdapter(orderList, this);
        recyclerView.setAdapter(orderAdapter);

        setupRefreshListeners(); //刷新监听

        //判断是否有参数传递
        if (getIntent().hasExtra("type")) {
            orderType = getIntent().getIntExtra("type", -1);
            if (orderType == 1) {
                refreshMemberInfo(); //刷新用户会员信息
            }
        }

        //获取全部订单
        Map<String, String> parameters = new HashMap<>();
        // The first page goes through the same callback a pull-to-refresh uses, so an empty or
        // unreadable first page shows the no-data view.
        parameters.put("PAGE", "1");
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.ORDER_DYNAMIC_LIST), parameters, spinKit, new OrderListRefreshCallback());
    }

    //请求用户信息并更新保存的会员信息
    private void refreshMemberInfo() {
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.USER_INFO), null, spinKit, new UserInfoCallback());
    }

    /**
     * Copies only the member field of the fetched user onto the stored user and saves it, leaving
     * the rest of the stored user as it was. A null parse result or a parse exception leaves the
     * stored user untouched, and the exception is also shown and logged.
     */
    private class UserInfoCallback implements HttpHelper.ResponseCallback {

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(String responseString) {
            UserInfo userInfo = null;
            try {
                userInfo = parseResponse(responseString, UserInfo.class);
                if(userInfo == null)
                    return;

            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
                return;
            }

            MyApplication.getUserInfo().setMember(userInfo.getMember());
            MyApplication.saveUser(MyApplication.getUserInfo());
        }
    }

    //订单列表加载数据刷新回调
    private class OrderListRefreshCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String responseString) {
            try {
                LogUtil.i(responseString);
                String json = parseDataString(responseString); //获取有效json
                orderList = JSON.parseArray(json, OrderDynamicInfo.class); //转化为列表对象
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
                // An answer that can't be read is no page, not the previous page again.
                orderList = null;
            }

            // An empty page and a failed parse are handled alike here: the no-data view shows and
            // the refresh ends as failed.
            if(orderList != null && orderList.size() > 0) {

                notInfoView.setVisibility(View.GONE); //隐藏没有数据时显示的页面
                // Appends rather than replaces; a pull-to-refresh has already cleared the adapter
                // before its request, so afterwards the list holds just page 1.
                orderAdapter.addItems(orderList); //订单加载物品
                orderAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(true); //完成刷新
                //订单项单击或者订单项下面的按钮单击后的行为
                orderAdapter.setListener(new OrderDynamicAdapter.OrderDynamicItemClickListener() {
                    @Override
                    public void onItemIdClick(int position, int id) { // 订单id
                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        navigateTo(intent, OrderDetailActivity.class); //跳转到订单详细页面
                    }

                    @Override
                    public void onItemClick(int position) { //支付
                        Intent intent = new Intent();
                        intent.putExtra("text", orderAdapter.getItem(position).getType_text());
                        // The fee travels as a String extra, the same form OrdersForGoodsActivity
                        // passes to PayActivity.
                        intent.putExtra("total_fee", String.valueOf(orderAdapter.getItem(position).getTotal_fee()));
                        intent.putExtra("order_no", orderAdapter.getItem(position).getNo());
                        intent.putExtra("create_time", orderAdapter.getItem(position).getCreate_time());
                        navigateIfLoggedIn(intent, PayActivity.class);
                    }
                });
            } else {
                notInfoView.setVisibility(View.VISIBLE); //显示没有数据时显示的页面
                refreshLayout.finishRefresh(false);
            }
        }
    }

    //订单列表加载数据加载更多回调
    private class OrderListLoadMoreCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String responseString) {
            try {
                String json = parseDataString(responseString); //获取有效json
                orderList = JSON.parseArray(json, OrderDynamicInfo.class); //转化为列表对象
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
                orderList = null;
            }

            if(orderList != null && orderList.size() > 0) {
                orderAdapter.addItems(orderList); //订单加载物品
                orderAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore(true); //完成加载
                //订单项单击或者订单项下面的按钮单击后的行为
                orderAdapter.setListener(new OrderDynamicAdapter.OrderDynamicItemClickListener() {
                    @Override
                    public void onItemIdClick(int position, int id) {
                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        navigateTo(intent, OrderDetailActivity.class);
                    }

                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent();
                        intent.putExtra("text", orderAdapter.getItem(position).getType_text());
                        intent.putExtra("total_fee", String.valueOf(orderAdapter.getItem(position).getTotal_fee()));
                        intent.putExtra("order_no", orderAdapter.getItem(position).getNo());
                        intent.putExtra("create_time", orderAdapter.getItem(position).getCreate_time());
                        navigateIfLoggedIn(intent, PayActivity.class);
                    }
                });
            } else {
                // A null list means the page could not be read, so loading ends as failed. An
                // empty list means the server has nothing more, so loading ends with the
                // no-more-data flag set.
                if(orderList == null)
                    refreshLayout.finishLoadMore(false); //如果返回数据为空 ，加载失败
                else
                    refreshLayout.finishLoadMore(0, true, true); //没有更多数据
                // Undoes the increment made in onLoadMore. For example, a failed request for page
                // 3 leaves pageNumber at 2, so the next load-more asks for page 3 again.
                pageNumber--;
            }
        }
    }

    private void setupRefreshListeners() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request; the load-more callback lowers it again if the page
                // turns out empty or unreadable.
                pageNumber++;
                Map<String, String> parameters = new HashMap<>();
                parameters.put("PAGE", "" + pageNumber);
                HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.ORDER_DYNAMIC_LIST), parameters, spinKit, new OrderListLoadMoreCallback());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1;
                // Clearing before the request means a failed refresh leaves the list empty with
                // the no-data view showing.
                orderAdapter.clearItems();
                orderAdapter.notifyDataSetChanged();
                Map<String, String> parameters = new HashMap<>();
                parameters.put("PAGE", "1");
                HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.ORDER_DYNAMIC_LIST), parameters, spinKit, new OrderListRefreshCallback());
            }
        });
    }
}
