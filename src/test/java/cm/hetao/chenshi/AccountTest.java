/*
 * Robolectric tests that drive the account screens against the local API server from AppTestBase.
 * They cover the balance and its paged withdrawal records, making a withdrawal, changing the
 * withdrawal account, the promotion page and its records, settings with cache clearing and
 * feedback, and the version check. Each test logs in as a seeded user, starts a screen, clicks
 * through to the next with follow, and pumps the main looper until the server's answers show in
 * the views. The tests read server state back or change it directly, to check what a screen stored
 * or to set up a case.
 */
package cm.hetao.chenshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import cm.hetao.chenshi.activity.BalanceActivity;
import cm.hetao.chenshi.activity.MineActivity;
import cm.hetao.chenshi.activity.MyPromotionActivity;
import cm.hetao.chenshi.activity.PromotionalRevenueRecordActivity;
import cm.hetao.chenshi.activity.RechargeActivity;
import cm.hetao.chenshi.activity.SetActivity;
import cm.hetao.chenshi.activity.SetFeedBackActivity;
import cm.hetao.chenshi.activity.ShroffAccountNumberActivity;
import cm.hetao.chenshi.activity.WithdrawalsActivity;
import cm.hetao.chenshi.service.CustomVersionDialogActivity;
import cm.hetao.chenshi.service.VerUpdateService;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Balance, withdrawal, withdrawal account, promotion and settings. */
public class AccountTest extends AppTestBase {

    /** The screen the click started, checked and opened. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        // Takes the start request the click left on the source activity; reading it consumes it,
        // so a second call sees the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The screen is built from that exact intent so its extras arrive as the app sent them,
        // and idle lets its first posted work run.
        ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
        idle();
        return controller;
    }

    /**
     * Counts what the adapter holds, not what is drawn, so the count changes as soon as data is
     * set.
     */
    private static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static String rowText(Activity activity, int listId, int position, int id) {
        RecyclerView view = activity.findViewById(listId);
        // Measuring and laying out the list by hand binds the row holders at once instead of after
        // a frame; a position beyond the laid-out 4000 pixels has no holder and yields null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView, id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for this toast to be shown anew. */
    private static void clickForToast(Activity activity, int id, String message) {
        // Clearing the toast history first keeps an older toast with the same text from satisfying
        // the wait.
        ShadowToast.reset();
        click(activity, id);
        waitForToast(message);
    }

    private ActivityController<BalanceActivity> openBalance() {
        // Seeded user 1 with its token; the wait below relies on its seeded balance of 200.0.
        loginAs(1, "token-zhang");
        MineActivity mine = start(MineActivity.class, new Intent());
        click(mine, R.id.ll_number_soFar);
        ActivityController<BalanceActivity> balance = follow(mine, BalanceActivity.class);
        waitForText(balance.get(), R.id.tv_price, "200.0");
        return balance;
    }

    @Test
    public void balanceShowsAccountAndPagesRecords() {
        BalanceActivity activity = openBalance().get();
        assertEquals("支付宝账户提现", text(activity, R.id.tv_withdrawDeposit_user));
        assertEquals("zhang@example.com", text(activity, R.id.tv_username));
        assertEquals("张三", text(activity, R.id.tv_name));
        // Twelve withdrawal records at ten per page, so page one shows ten.
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 10);
        // newest first: record 12 was refused
        assertEquals("提现金额￥500.0", rowText(activity, R.id.rv_order_dynamic, 0, R.id.tv_cash_withdrawal));
        assertEquals("拒绝", rowText(activity, R.id.rv_order_dynamic, 0, R.id.tv_cash_withdrawal_status));
        assertEquals("原因：余额不足", rowText(activity, R.id.rv_order_dynamic, 0, R.id.tv_withdrawals_surplus));
        assertEquals("已完成", rowText(activity, R.id.rv_order_dynamic, 1, R.id.tv_cash_withdrawal_status));
        assertEquals("剩余￥210.0元", rowText(activity, R.id.rv_order_dynamic, 1, R.id.tv_withdrawals_surplus));

        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Page two adds the remaining two, giving 12.
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 12);
        // page 3 is empty: nothing added; a refresh starts again from page 1 without duplicates
        refresh.autoLoadMore();
        // the refresh starts once that load-more has ended
        waitUntil(refresh::autoRefresh);
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 10);
        refresh.autoLoadMore();
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 12);
        // a page that can't be read adds nothing, not the page before again
        server.find("withdrawals", 1, "").put("total_fee", "?");
        waitUntil(refresh::autoRefresh);
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 10);
        // The spinner returning to GONE marks the end of the page-two request, so the row count
        // checked after it is final.
        View busy = activity.findViewById(R.id.spin_kit);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> busy.getVisibility() == View.GONE);
        assertEquals(10, rows(activity, R.id.rv_order_dynamic));

        click(activity, R.id.tv_topUp);
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.tv_withdrawDeposit);
        assertEquals(WithdrawalsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.tvPrompt);
        assertEquals(ShroffAccountNumberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalIsStoredAndBalanceReloads() {
        ActivityController<BalanceActivity> balance = openBalance();
        click(balance.get(), R.id.tv_withdrawDeposit);
        WithdrawalsActivity activity = follow(balance.get(), WithdrawalsActivity.class).get();
        waitForText(activity, R.id.tv_balance, "可提现余额：200.0元，提现到支付宝账户 zhang@example.com");

        clickForToast(activity, R.id.tv_withdraw, "请输入提现金额");
        // Zero is refused with the same message as an empty amount.
        type(activity, R.id.et_amount, "0");
        clickForToast(activity, R.id.tv_withdraw, "请输入提现金额");
        // 200.5 is just above the 200.0 balance, so the amount is refused and the screen stays
        // open.
        type(activity, R.id.et_amount, "200.5");
        clickForToast(activity, R.id.tv_withdraw, "提现金额超过可提现余额");
        assertFalse(activity.isFinishing());

        // A valid amount makes the screen finish once the server has stored the request.
        type(activity, R.id.et_amount, "50");
        click(activity, R.id.tv_withdraw);
        waitUntil(activity::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The new record takes id 13 after the twelve seeded ones; it is pending (status 0) and
        // keeps the balance from before the withdrawal.
        JSONObject record = server.find("withdrawals", 13, "");
        assertEquals(0, record.getIntValue("status"));
        assertEquals(50.0, record.getDoubleValue("total_fee"), 0);
        assertEquals(200.0, record.getDoubleValue("balance_before"), 0);

        // Pausing and resuming makes the balance screen load again, as when coming back from the
        // withdrawal screen: 200.0 minus 50 gives 150.0.
        balance.pause().resume();
        waitForText(balance.get(), R.id.tv_price, "150.0");
        ((SmartRefreshLayout) balance.get().findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil(() -> "未处理".equals(rowText(balance.get(), R.id.rv_order_dynamic, 0, R.id.tv_cash_withdrawal_status)));
        // a pending record has no detail line, whatever its reused row showed
        assertEquals("", rowText(balance.get(), R.id.rv_order_dynamic, 0, R.id.tv_withdrawals_surplus));
    }

    @Test
    public void accountChangeIsShownOnReturn() {
        ActivityController<BalanceActivity> balance = openBalance();
        click(balance.get(), R.id.tvPrompt);
        ShroffAccountNumberActivity activity = follow(balance.get(), ShroffAccountNumberActivity.class).get();
        waitForText(activity, R.id.et_account_number, "zhang@example.com");
        assertEquals("支付宝", text(activity, R.id.et_account_type));

        // A name of one space counts as empty.
        type(activity, R.id.et_account_name, " ");
        clickForToast(activity, R.id.tv_account_save, "请填写完整的账户信息");
        type(activity, R.id.et_account_type, "微信");
        type(activity, R.id.et_account_number, "zhang-wx");
        type(activity, R.id.et_account_name, "张三丰");
        click(activity, R.id.tv_account_save);
        waitUntil(activity::isFinishing);
        assertEquals("账户已保存", ShadowToast.getTextOfLatestToast());

        balance.pause().resume();
        waitForText(balance.get(), R.id.tv_withdrawDeposit_user, "微信账户提现");
        assertEquals("zhang-wx", text(balance.get(), R.id.tv_username));
        assertEquals("张三丰", text(balance.get(), R.id.tv_name));
    }

    @Test
    public void promotionPageAndRecordsWithRunningTotal() throws Exception {
        loginAs(1, "token-zhang");
        MineActivity mine = start(MineActivity.class, new Intent());
        click(mine, R.id.ll_myPromotion);
        MyPromotionActivity promotion = follow(mine, MyPromotionActivity.class).get();
        WebView web = promotion.findViewById(R.id.wv_addetails);
        // The WebView wraps a platform WebView, and the shadow of that platform view records the
        // last URL loaded.
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        assertEquals(MyApplication.buildUserUrl(ApiPaths.promotionUrl), url);
        String page;
        // The page is fetched straight from the test server to check what it would render: 12
        // promoted users and a total of 200.00.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("张三的推广") && page.contains("<span id=\"count\">12</span>")
                && page.contains("<span id=\"total\">200.00</span>") && page.contains("用户1012"));

        click(promotion, R.id.tvPrompt);
        PromotionalRevenueRecordActivity records = follow(promotion, PromotionalRevenueRecordActivity.class).get();
        waitUntil(() -> rows(records, R.id.rv_promotional) == 10);
        // The header total is the sum over the loaded records: 175.0 for the first ten, 200.0 once
        // page two adds the last two, and 175.0 again after a refresh.
        assertEquals("175.0", text(records, R.id.tv_price));
        assertEquals("用户1012", rowText(records, R.id.rv_promotional, 0, R.id.tv_phone));
        assertEquals("25.0", rowText(records, R.id.rv_promotional, 0, R.id.tv_price));
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitForText(records, R.id.tv_price, "200.0");
        assertEquals(12, rows(records, R.id.rv_promotional));
        refresh.autoLoadMore();
        // the refresh starts once that load-more has ended
        waitUntil(refresh::autoRefresh);
        waitForText(records, R.id.tv_price, "175.0");
        assertEquals(10, rows(records, R.id.rv_promotional));
        // a refresh that brings no records shows none and no total
        for (JSONObject record : server.where("promotions", "user", 1)) {
            server.delete("promotions", record);
        }
        // With every promotion record of user 1 deleted, this refresh has nothing to show.
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> records.findViewById(R.id.not_info).getVisibility() == View.VISIBLE);
        // shownRows counts drawn children, so a row left on screen from before the refresh would
        // fail this.
        assertEquals(0, shownRows(records, R.id.rv_promotional));
        assertEquals("0.0", text(records, R.id.tv_price));
    }

    @Test
    public void promotionRecordsEmptyShowsTheEmptyView() {
        loginAs(2, "token-li");
        PromotionalRevenueRecordActivity records = start(PromotionalRevenueRecordActivity.class, new Intent());
        waitUntil(() -> records.findViewById(R.id.not_info).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(records, R.id.rv_promotional));
    }

    @Test
    public void settingsShowVersionClearCacheAndSendFeedback() throws Exception {
        loginAs(1, "token-zhang");
        File cached = new File(MyApplication.storagePath, "video.tmp");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // 1572864 bytes is 1.5 × 1048576, which the settings screen shows as 1.50M.
            file.setLength(1572864);
        }
        SetActivity activity = start(SetActivity.class, new Intent());
        assertEquals("版本号:1.0", text(activity, R.id.tv_set_versionupdate));
        assertEquals("1.50M", text(activity, R.id.tv_set_clearcache));
        click(activity, R.id.ll_set_clearcache);
        assertEquals("0M", text(activity, R.id.tv_set_clearcache));
        assertEquals("应用缓存已全部清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        click(activity, R.id.ll_set_suggestedfeedback);
        SetFeedBackActivity feedback = follow(activity, SetFeedBackActivity.class).get();
        clickForToast(feedback, R.id.tv_feedback_submit, "请输入反馈内容");
        type(feedback, R.id.et_feedback, "希望增加英语课程");
        click(feedback, R.id.tv_feedback_submit);
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject row = server.find("feedback", 1, "");
        assertEquals(1, row.getIntValue("user"));
        assertEquals("希望增加英语课程", row.getString("content"));
    }

    /** Clicks 检查更新 and runs the service AllenChecker started. */
    private static void checkVersion(SetActivity activity) {
        click(activity, R.id.ll_set_versionupdate);
        // The click starts the update service, not an activity; Robolectric only records the
        // start, so the test creates the service and delivers the start command itself.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(VerUpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(VerUpdateService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void versionCheckSaysLatestOrOffersAndDownloadsTheUpdate() throws Exception {
        SetActivity activity = start(SetActivity.class, new Intent());
        checkVersion(activity);
        waitForToast("当前已是最新版本");

        // Raising the server's version code above the app's makes the next check offer an update.
        server.db.getJSONObject("version").put("version_code", 2);
        checkVersion(activity);
        Application app = RuntimeEnvironment.getApplication();
        // The update dialog is started from the application context, so its intent is looked for
        // on the application, not on the activity.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<CustomVersionDialogActivity> dialog = Robolectric.buildActivity(
                CustomVersionDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("修复已知问题，优化视频播放", text(dialog.get(), R.id.tv_update_text));
        click(dialog.get(), R.id.tv_update);
        File apk = new File(MyApplication.storagePath, "update.apk");
        waitUntil(dialog.get()::isFinishing);
        assertEquals("安装包已下载到" + apk.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // An APK is a ZIP archive, whose first two bytes are PK.
        assertEquals("PK", new String(bytes, 0, 2, StandardCharsets.US_ASCII));
    }
}
