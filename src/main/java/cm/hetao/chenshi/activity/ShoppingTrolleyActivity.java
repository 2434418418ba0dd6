/*
 * Shopping cart screen that loads the user's cart from the server, shows it in a RecyclerView
 * through TrolleyAdapter and keeps the price and quantity of the selected items up to date. The
 * load callback hands the parsed list to the adapter and installs a listener that recounts the
 * totals whenever the adapter reports a selection change. The more icon toggles an edit mode, and
 * a second tap asks to delete the selected products. Delete and clear requests share one callback
 * that reloads the list on success. Checkout copies the selected items into a list and passes it
 * to OrdersForGoodsActivity.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.TrolleyAdapter;
import cm.hetao.chenshi.entity.TrolleyInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 购物车列表
 */
@ContentView(R.layout.activity_shopping_trolley)
public class ShoppingTrolleyActivity extends BaseActivity {

    @ViewInject(R.id.tv_price)
    private TextView priceText;

    @ViewInject(R.id.rv_trolley)
    private RecyclerView trolleyView;

    @ViewInject(R.id.imgMore)
    private ImageView moreIcon;

    @ViewInject(R.id.not_info)
    private View emptyView;

    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;

    private TrolleyAdapter trolleyAdapter;

    @ViewInject(R.id.iv_checkAll)
    private ImageView checkAllIcon;

    @ViewInject(R.id.tv_closeAnAccount)
    private TextView checkoutButton;

    /**
     * Null until the first load parses. A failed parse skips the assignment, so the list keeps its
     * previous value, which is null on the first load.
     */
    private List<TrolleyInfo> trolleyInfos = null;

    /**
     * Always two decimals, e.g. 12.5 formats as "12.50" and 0.0 as "0.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("######0.00");
    private Double totalPrice = 0.0;
    private Integer totalQuantity = 0;
    /**
     * Comma-separated product ids built on the edit-mode tap and read later by the confirm
     * dialog's listener.
     */
    private String productIds = "";

    private Boolean allSelected = false;
    private Boolean hasSelected = false;
    /**
     * False makes the next more-icon tap enter edit mode; true makes it try to delete.
     */
    private Boolean editMode = false;

    @Override
    protected void initViews() {
        checkAllIcon.setBackgroundResource(R.drawable.ico_choose);

        // trolleyInfos is still null here; the real list reaches the adapter through setItems in
        // LoadTrolleyCallback.
        trolleyAdapter = new TrolleyAdapter(trolleyInfos, this, "shop");
        trolleyView.setAdapter(trolleyAdapter);

        // The response goes to LoadTrolleyCallback, and loadingView is handed to HttpHelper
        // alongside the request.
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.TROLLEY_LIST), null, loadingView, new LoadTrolleyCallback());

        setupRecyclerView(trolleyView, 2);
    }

    @Event({R.id.imgBack, R.id.tv_closeAnAccount, R.id.rl_select, R.id.iv_clearAll, R.id.imgMore})
    private void onClick(View view) {
        // Every handled view plays the elastic press animation before its action runs.
        ElasticAction.doAction(view, 400, 0.85F, 0.85F);

        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgMore:
                hasSelected = false;
                // hasSelected is taken from the adapter's items, while the ids below come from
                // trolleyInfos.
                if (trolleyAdapter != null && trolleyAdapter.getItems() != null) {
                    for (TrolleyInfo trolleyInfo : trolleyAdapter.getItems()) {
                        if (trolleyInfo.getSelect()) {
                            hasSelected = true;
                        }
                    }
                }

                if (editMode) {
                    //标注为已编辑模式
                    productIds = "";
                    // i counts ids already written so only later ids get a leading comma, e.g.
                    // selected products 3 and 7 give "3,7".
                    int i = 0;
                    // Nothing to remove while the list has not loaded.
                    if (trolleyInfos != null)
                    for (TrolleyInfo trolleyInfo : trolleyInfos) {
                        if (trolleyInfo.getSelect()) {
                            //选中
                            if (i == 0) {
                                productIds = "" + trolleyInfo.getProduct();
                            } else {
                                productIds += ("," + trolleyInfo.getProduct());
                            }
                            i++;
                        }
                    }

                    if (hasSelected) {
                        new AlertView("是否移除", "是否确认移除当前选中的商品?", "取消",
                                new String[] {"确定"}, null, this,
                                AlertView.Style.Alert,
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        // Only non-negative positions send the delete request with
                                        // the ids collected above.
                                        if (position >= 0) {
                                            //已选中，切移除
                                            Map<String, Object> params = new HashMap<>();
                                            params.put("product_ids", productIds);
                                            HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.TROLLEY_DELETE), params, loadingView, new DeleteTrolleyCallback());
                                        }
                                    }
                                }).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(Object o) {
                                // The dismiss handler leaves edit mode, restores the edit icon and
                                // clears every selection.
                                moreIcon.setImageResource(R.drawable.ico_an_edit);
                                editMode = false;
                                allSelected = false;
                                if (trolleyAdapter != null)
                                    trolleyAdapter.deselectAll();

                                checkAllIcon.setBackgroundResource(R.drawable.ico_choose);
                            }
                        }).show();
                    } else {
                        // With nothing selected the screen stays in edit mode.
                        showMessage("未选择任何商品,无法删除");
                    }
                } else {
                    //标注为待编辑模式
                    if (hasSelected) {
                        // Both branches show the same delete icon.
                        moreIcon.setImageResource(R.drawable.ico_an_delete);
                    } else {
                        moreIcon.setImageResource(R.drawable.ico_an_delete);
                    }
                    editMode = true;
                }

                break;
            case R.id.rl_select:
                //全选
                allSelected = !allSelected;
                if (allSelected) {
                    if (trolleyAdapter != null)
                        trolleyAdapter.selectAll();
                    checkAllIcon.setBackgroundResource(R.drawable.ico_choose_def);
                } else {
                    if (trolleyAdapter != null)
                        trolleyAdapter.deselectAll();
                    checkAllIcon.setBackgroundResource(R.drawable.ico_choose);
                }

                break;
            case R.id.iv_clearAll:
                //全部请空
                HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.TROLLEY_CLEAR), null, loadingView, new DeleteTrolleyCallback());
                break;
            case R.id.tv_closeAnAccount:
                // i counts the selected items; zero blocks checkout with a message.
                int i = 0;
                List<TrolleyInfo> trolleyInfoList = new ArrayList<>();
                // Nothing to check out while the list has not loaded.
                if (trolleyInfos != null)
                for (TrolleyInfo trolleyInfo : trolleyInfos) {
                    if (trolleyInfo.getSelect()) {
                        i++;
                        trolleyInfoList.add(trolleyInfo);
                    }
                }

                if (i == 0) {
                    //没有选中任何商品
                    showMessage("未选择商品,无法结算");
                } else {
                    //存在选中商品，并获取全部选中的商品，结算
                    Intent intent = new Intent();
                    intent.putExtra("type", "list");
                    // The cast holds because ArrayList is Serializable; TrolleyInfo must also be
                    // Serializable for the extra to be written when the activity starts.
                    intent.putExtra("list", (Serializable) trolleyInfoList);
                    navigateTo(intent, OrdersForGoodsActivity.class);
                }
                break;
        }
    }

    /* CALLBACKS 回调 */

    /**
     * 加载购物车
     */
    private class LoadTrolleyCallback implements HttpHelper.ResponseCallback {
        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(String response) {
            try {
                // parseDataString and parseSuccessCode come from BaseActivity; any exception is
                // shown, logged and swallowed.
                String result = parseDataString(response);
                trolleyInfos = JSON.parseArray(result, TrolleyInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }

            // The adapter gets the list even when it is null.
            trolleyAdapter.setItems(trolleyInfos);
            // A null or empty result shows the empty view.
            if (trolleyInfos != null && trolleyInfos.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            trolleyAdapter.notifyDataSetChanged();

            // A new listener is built on every load and replaces the previous one, so after a
            // reload it counts over the new list.
            TrolleyAdapter.TrolleyListener totals = new TrolleyAdapter.TrolleyListener() {
                @Override
                public void onSelectionChanged(Double subTotalPrice, int position, int quantity, Boolean select, int actionType) {
                    // A list that failed to load has nothing to count.
                    if (trolleyInfos == null) {
                        return;
                    }
                    // ACTION_SELECT_ALL selects every item and ACTION_DESELECT_ALL clears every item before the totals
                    // are counted. Any other action keeps the selection as it stands.
                    switch (actionType) {
                        case TrolleyAdapter.ACTION_SELECT_ALL:
                            for (TrolleyInfo trolleyInfo : trolleyInfos) {
                                trolleyInfo.setSelect(true);
                            }
                            break;
                        case TrolleyAdapter.ACTION_DESELECT_ALL:
                            for (TrolleyInfo trolleyInfo : trolleyInfos) {
                                trolleyInfo.setSelect(false);
                            }
                            break;
                        default:
                            break;
                    }

                    // Totals restart from zero on each call, then sum the selected items, e.g. 2 ×
                    // 5.00 plus 1 × 3.50 gives quantity 3 and price 13.50.
                    totalQuantity = 0;
                    totalPrice = 0.0;

                    int i = 0;
                    for (TrolleyInfo trolleyInfo : trolleyInfos) {
                        if (trolleyInfo.getSelect()) {
                            //选中
                            i++;
                            totalQuantity += trolleyInfo.getQuantily();
                            totalPrice += (trolleyInfo.getDiscount_price() * trolleyInfo.getQuantily());
                        }
                    }

                    // With the example above the label reads "￥13.50" and the button "结算(3)".
                    priceText.setText("￥" + priceFormat.format(totalPrice));

                    checkoutButton.setText("结算(" + String.valueOf(totalQuantity) + ")");

                    // hasSelected ends true exactly when at least one item counted as selected.
                    hasSelected = false;

                    if (i > 0) {
                        hasSelected = true;
                    }

                    // Outside edit mode the icon is left alone; inside it both branches show the
                    // delete icon.
                    if (editMode) {
                        if (hasSelected) {
                            moreIcon.setImageResource(R.drawable.ico_an_delete);
                        } else {
                            moreIcon.setImageResource(R.drawable.ico_an_delete);
                        }
                    }

                }
            };
            // The adapter now calls this listener for every selection change it reports.
            trolleyAdapter.setListener(totals);
            // The totals and the checkout count start as those of the loaded list (ACTION_ITEM keeps
            // its selection).
            if (trolleyInfos != null) {
                // Only actionType matters to the listener; the other arguments are not read.
                totals.onSelectionChanged(0.0, -1, 0, false, TrolleyAdapter.ACTION_ITEM);
            }
        }
    }

    /**
     * 删除回调
     */
    private class DeleteTrolleyCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String response) {
            // Stays 0 when parsing throws, so a failed response neither shows a message nor
            // reloads.
            int result = 0;
            try {
                result = parseSuccessCode(response);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }

            // Only code 1 counts as success; the reload rebuilds the list, its listener and the
            // totals.
            if (1 == result) {
                showMessage("删除成功");
                HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.TROLLEY_LIST), null, loadingView, new LoadTrolleyCallback());
            }
        }
    }
}
