/*
 * Shows the user's balance and withdrawal account, plus a paged list of withdrawal records. The
 * list is fetched one page at a time through HttpHelper: initViews loads the first page, load-more
 * asks for the next page, and pull-to-refresh clears the adapter and starts again at page 1.
 * WithdrawListCallback adds each page to the adapter and closes the matching refresh or load-more
 * state. Account details are requested again in every onResume and written into the header text
 * views by AccountInfoCallback.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.CashRegisterAdapter;
import cm.hetao.chenshi.entity.CashRegisterInfo;
import cm.hetao.chenshi.entity.DrawingAccountInfo;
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

@ContentView(R.layout.activity_balance)
public class BalanceActivity extends BaseActivity {
    @ViewInject(R.id.tv_withdrawDeposit)
    private TextView withdrawDepositText;
    @ViewInject(R.id.tv_topUp)
    private TextView topUpText;
    @ViewInject(R.id.tv_price)
    private TextView priceText;
    @ViewInject(R.id.tv_withdrawDeposit_user)
    private TextView withdrawUserText;
    @ViewInject(R.id.tv_username)
    private TextView usernameText;
    @ViewInject(R.id.tv_name)
    private TextView nameText;

    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;
    @ViewInject(R.id.not_info)
    private View emptyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.rv_order_dynamic)
    private RecyclerView orderRecyclerView;

    /**
     * The 1-based page number sent with each list request. Load-more raises it before the request,
     * and the callback lowers it again when that page brings nothing, so after each answer it
     * names the last page that brought items.
     */
    private int page = 1;
    /**
     * Handed to the adapter at construction; each list callback then reassigns this field to the
     * page just parsed, or to null.
     */
    List<CashRegisterInfo> drawingAccounts = new ArrayList<>();
    CashRegisterAdapter adapter = null;

    @Override
    protected void initViews() {
        // MODE_BACK_PROMPT has to be set before setPromptVisibility and setPromptText, because setMode is
        // what looks up the prompt view those calls use.
        setMode(MODE_BACK_PROMPT);
        setupBackButton(true);
        setCaption("余额");
        setPromptVisibility(View.VISIBLE).setPromptText("修改");
        // Mode 2 gives a vertical linear list with vertical overscroll.
        setupRecyclerView(orderRecyclerView, 2);
        adapter = new CashRegisterAdapter(drawingAccounts , context);
        orderRecyclerView.setAdapter(adapter);
        setupRefreshLayout();

        // BaseActivity calls the prompt listener without a null check, so a MODE_BACK_PROMPT screen has
        // to set one.
        setPromptListener(new PromptClickListener() {
            @Override
            public void onPromptClick() {
                navigateIfLoggedIn(ShroffAccountNumberActivity.class);
            }
        });

        // White fill with 10dp corners on both action buttons; createRoundedDrawable returns null
        // if the color lookup fails.
        withdrawDepositText.setBackgroundDrawable(createRoundedDrawable(R.color.white ,10));
        topUpText.setBackgroundDrawable(createRoundedDrawable(R.color.white ,10));
        // Requests page 1; the account info request is made in onResume, which follows onCreate,
        // so both go out when the screen first shows.
        loadAccountPage();
    }

    private void setupRefreshLayout(){
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 shown, this asks for page 3; if page 3 is empty the
                // callback sets page back to 2.
                page ++;
                loadAccountPage();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter is emptied before the request so the new first page replaces the old
                // rows instead of being appended after them.
                page = 1;
                adapter.clear();
                adapter.notifyDataSetChanged();
                loadAccountPage();
            }
        });
    }

    private void loadAccountPage() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // The request carries only the page number; WithdrawListCallback handles the answer.
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(ApiPaths.WITHDRAW_LIST), map, loadingView, new WithdrawListCallback());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the header is requested again after returning from any screen
        // opened here.
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(ApiPaths.ACCOUNT_INFO_PATH), null, loadingView, new AccountInfoCallback());
    }

    /**
     * xUtils binds this private method to both views during injection. The elastic animation plays
     * first, then the target opens only for a logged-in user, and otherwise the login screen
     * opens.
     */
    @Event({R.id.tv_topUp,R.id.tv_withdrawDeposit})
    private void onClick(View view) {
        com.skydoves.elasticviews.ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        switch (view.getId()) {
            case R.id.tv_topUp:
                navigateIfLoggedIn(RechargeActivity.class);
                break;
            case R.id.tv_withdrawDeposit:
                navigateIfLoggedIn(WithdrawalsActivity.class);
                break;
        }
    }

    private class WithdrawListCallback implements HttpHelper.ResponseCallback {

        @Override
        public void onResponse(String result) {
            try {
                // Gives the raw data text only when success is 1; other codes give null after
                // parseDataString has shown its toast or started login.
                String resultDataStr = parseDataString(result);
                // A fastjson parse error is not caught inside BaseActivity's helpers, so the catch
                // here handles it.
                drawingAccounts = JSON.parseArray(resultDataStr, CashRegisterInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
                // An answer that can't be read is no page, not the previous page again.
                drawingAccounts = null;
            }
            // Items arrived: on page 1 the empty view is hidden and the refresh ends as
            // successful; on a later page the load-more ends as successful.
            if (null != drawingAccounts && drawingAccounts.size() > 0) {
                adapter.addItems(drawingAccounts);
                adapter.notifyDataSetChanged();
                if (page > 1) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.finishRefresh(true);
                }
            } else {
                // No items on a later page: a failed parse ends load-more as failed, and an empty
                // list ends it at once with the no-more-data state. In both cases page steps back
                // so the same page is asked for next time. On page 1 the empty view shows and the
                // refresh is marked failed.
                if (page > 1) {
                    if (null == drawingAccounts) {
                        refreshLayout.finishLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore(0, true, true);
                    }
                    page--;
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(false);
                }
            }
        }
    }

    /**
     * Each resume creates a new callback, so accountInfo starts null; if the parse fails it stays
     * null and the views keep their earlier text.
     */
    private class AccountInfoCallback implements HttpHelper.ResponseCallback {
        private DrawingAccountInfo accountInfo = null;
        @Override
        @SuppressLint("SetTextI18n")
        public void onResponse(String result) {
            try {
                accountInfo = parseResponse(result , DrawingAccountInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }
            if (null != accountInfo) {
                // Balance is shown as the string form of whatever getBalance returns; the last
                // line appends the type text to the withdrawal label.
                priceText.setText(""+accountInfo.getBalance());
                usernameText.setText(accountInfo.getAccount_number());
                nameText.setText(accountInfo.getAccount_name());
                withdrawUserText.setText(accountInfo.getType_text()+"账户提现");
            }
        }
    }
}
