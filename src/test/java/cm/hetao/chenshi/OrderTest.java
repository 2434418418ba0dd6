/*
 * Tests VIP upgrade, the three payment modes, recharge, the paged order list, the per-type order
 * detail, and commenting on a question order, all against the fake `server` from `AppTestBase`.
 * Small static helpers here (`row`, `rows`, `next`, `pay`, `detail`) force list layout, capture
 * the next started activity and drive the pay screen, and `MessageTest` reuses them. Tests change
 * server rows directly, for example copied orders or bad fields, and then check both the UI and
 * the server state. The Alipay test hooks are static, so `resetBilling` clears them after every
 * test.
 */
package cm.hetao.chenshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import cm.hetao.chenshi.activity.BalanceActivity;
import cm.hetao.chenshi.activity.OrderDetailActivity;
import cm.hetao.chenshi.activity.OrderDynamicActivity;
import cm.hetao.chenshi.activity.PayActivity;
import cm.hetao.chenshi.activity.QuestioningCommentActivity;
import cm.hetao.chenshi.activity.RechargeActivity;
import cm.hetao.chenshi.activity.UpgradeActivity;
import cm.hetao.chenshi.entity.UserInfo;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tsy.sdk.pay.alipay.Alipay;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

/** VIP upgrade, payment, recharge, the order list and order detail, the comment of a question. */
public class OrderTest extends AppTestBase {

    /**
     * An answer set with `setAnswerForTests` in one test would otherwise carry over into the next
     * one.
     */
    @After
    public void resetBilling() {
        Alipay.resetForTests();
    }

    /** Logs in with the member part the login screen would store. */
    static void loginWithMember(int id, String token, String expire) {
        loginAs(id, token);
        UserInfo user = MyApplication.getUserInfo();
        user.setMember(new UserInfo.MemberBean());
        user.getMember().setVip_expire_date(expire);
        MyApplication.saveUser(user);
    }

    /** The laid-out row of a list at a position. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items, including rows that were never laid out.
     */
    static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Peeks first so the wait does not consume the intent; `getNextStartedActivity` then removes
     * it, so a second call sees the start after this one.
     */
    static Intent next(Activity activity, Class<?> cls) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Only starts the payment by picking a mode and tapping pay; callers check the toast or the
     * next screen.
     */
    static PayActivity pay(Intent intent, int modeId) {
        PayActivity activity = start(PayActivity.class, intent);
        click(activity, modeId);
        click(activity, R.id.tv_orderpay_pay);
        return activity;
    }

    JSONObject order(Object id) {
        return server.find("orders", id, "");
    }

    JSONObject user(int id) {
        return server.find("users", id, "");
    }

    /** A copy of a seeded order under a new id and number. */
    JSONObject copyOrder(int seeded, String no) {
        JSONObject copy = JSONObject.parseObject(order(seeded).toJSONString());
        server.insert("orders", copy);
        copy.put("no", no);
        return copy;
    }

    @Test
    public void upgradeChoosesLevelAndCreatesVipOrder() {
        loginWithMember(2, "token-li", "");
        UpgradeActivity activity = start(UpgradeActivity.class, new Intent());
        waitUntil(() -> rows(activity, R.id.rv_vip) == 3);
        click(activity, R.id.tv_payment);
        // Paying before a level is chosen is refused with a toast.
        waitForToast("未选择VIP会员类型");
        // 普通会员 can't be bought: nothing chosen
        click(row(activity, R.id.rv_vip, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cost).getVisibility());
        click(row(activity, R.id.rv_vip, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cost).getVisibility());
        assertEquals("确认去付款(黄金会员:99.0元/年)", text(activity, R.id.tv_payment));

        click(activity, R.id.tv_payment);
        Intent intent = next(activity, PayActivity.class);
        // `365L` keeps the product long: 365 × 86,400,000 ms is 31,536,000,000, which would
        // overflow an int.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000));
        assertEquals("购买黄金会员有效期到：" + end, intent.getStringExtra("text"));
        assertEquals("99.0", intent.getStringExtra("total_fee"));
        // The order is created on the server before the pay screen opens, and it is found by the
        // order_no the intent carries; status 0 means unpaid.
        JSONObject created = server.where("orders", "no", intent.getStringExtra("order_no")).get(0);
        assertEquals(1, created.getIntValue("type"));
        assertEquals(0, created.getIntValue("status"));
    }

    @Test
    public void upgradeThenBalancePayRaisesMember() {
        loginWithMember(1, "token-zhang", "2027-12-31");
        UpgradeActivity upgrade = start(UpgradeActivity.class, new Intent());
        waitUntil(() -> rows(upgrade, R.id.rv_vip) == 3);
        // from 黄金会员 the upgrade to 钻石会员 costs the difference and keeps the expiry
        click(row(upgrade, R.id.rv_vip, 2));
        click(upgrade, R.id.tv_payment);
        Intent intent = next(upgrade, PayActivity.class);
        assertEquals("升级到钻石会员有效期到：2027-12-31", intent.getStringExtra("text"));

        // Balance payment finishes at once and moves on to the order list with type 1.
        PayActivity pay = pay(intent, R.id.ll_balance);
        Intent orders = next(pay, OrderDynamicActivity.class);
        waitForToast("支付成功");
        assertEquals(1, orders.getIntExtra("type", 0));
        // The balance and level are read back from the server row, not from the screen.
        assertEquals(100.0, user(1).getDoubleValue("balance"), 0.001);
        assertEquals(2, user(1).getIntValue("level"));
        JSONObject paid = server.where("orders", "no", intent.getStringExtra("order_no")).get(0);
        assertEquals("余额", paid.getString("pay_mode_text"));
        assertFalse(paid.getString("pay_time").isEmpty());

        // the order list of a VIP payment refreshes the stored member
        start(OrderDynamicActivity.class, orders);
        waitUntil(() -> "钻石会员".equals(MyApplication.getUserInfo().getMember().getLevel_text()));
    }

    @Test
    public void balancePayRefusals() {
        loginAs(2, "token-li");
        // A copy of order 2 under "N1" becomes an unpaid order of user 2, whose balance of 5.0 is
        // below the 99.0 asked.
        JSONObject vip = copyOrder(2, "N1");
        vip.put("user", 2);
        vip.put("status", 0);
        pay(new Intent().putExtra("text", "会员升级").putExtra("total_fee", "99.0").putExtra("order_no", "N1")
                .putExtra("create_time", "t"), R.id.ll_balance);
        waitForToast("余额不足，请先充值");
        // The refusal leaves both the order status and the balance untouched.
        assertEquals(0, vip.getIntValue("status"));
        assertEquals(5.0, user(2).getDoubleValue("balance"), 0.001);

        // With the fee lowered to 5.0 on the server as well, the balance of 5.0 covers it exactly
        // and drops to 0.
        vip.put("total_fee", 5.0);
        PayActivity activity = pay(new Intent().putExtra("text", "会员升级").putExtra("total_fee", "5.0")
                .putExtra("order_no", "N1").putExtra("create_time", "t"), R.id.ll_balance);
        next(activity, OrderDynamicActivity.class);
        assertEquals(0.0, user(2).getDoubleValue("balance"), 0.001);
        // Paying the same intent again finds the order already paid.
        pay(activity.getIntent(), R.id.ll_balance);
        waitForToast("该订单已支付");
    }

    @Test
    public void balancePayOfAVideoOrderMakesTheVideoPlayable() throws Exception {
        loginAs(2, "token-li");
        user(2).put("balance", 100.0);
        JSONObject video = copyOrder(1, "V1");
        video.put("user", 2);
        video.put("status", 0);
        // Pointing the copied order at video 3 ties that video's access to this payment.
        video.getJSONObject("detail").getJSONObject("video").put("id", 3);
        assertFalse(playable(3));
        PayActivity activity = pay(new Intent().putExtra("text", "t").putExtra("order_no", "V1")
                .putExtra("create_time", "t").putExtra("total_fee", video.getString("total_fee")), R.id.ll_balance);
        next(activity, OrderDynamicActivity.class);
        assertTrue(playable(3));
        // 29.9 is the fee copied from order 1, so the balance falls to 70.1.
        assertEquals(100 - 29.9, user(2).getDoubleValue("balance"), 0.001);
    }

    /**
     * Asks the fake server's video endpoint directly as user 2 and returns `data.playable`, so
     * access is judged on the server side, independent of any screen.
     */
    private boolean playable(int videoId) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/api/video/" + videoId
                + "?user_id=2&token=token-li").openStream()) {
            return JSONObject.parseObject(new String(in.readAllBytes(), "UTF-8"))
                    .getJSONObject("data").getBooleanValue("playable");
        }
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() {
        loginAs(1, "token-zhang");
        Intent intent = new Intent().putExtra("text", "名师预约").putExtra("total_fee", "50.0")
                .putExtra("order_no", "202612010003").putExtra("create_time", "2026-12-01 10:03:00");
        pay(intent, R.id.ll_alipay);
        // Without a set answer, the Alipay hook reports a cancel, and the pay info it received
        // still includes the order number.
        waitForToast("支付取消");
        assertTrue(Alipay.getLastPayInfoForTests().contains("202612010003"));
        pay(intent, R.id.ll_wechat);
        waitForToast("未安装微信或微信版本过低");
        // Neither third-party attempt marks order 3 as paid.
        assertEquals(0, order(3).getIntValue("status"));

        // A zero total is refused for both third-party modes before any payment starts.
        Intent free = new Intent(intent).putExtra("total_fee", "0");
        pay(free, R.id.ll_alipay);
        waitForToast("0元只能使用余额支付，不能使用支付宝");
        pay(free, R.id.ll_wechat);
        waitForToast("0元只能使用余额支付，不能使用微信");
    }

    @Test
    public void rechargeCreatesOrderPaidOnlyByOtherModes() throws Exception {
        loginAs(1, "token-zhang");
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        click(recharge, R.id.tv_recharge);
        waitForToast("请输入充值金额");
        type(recharge, R.id.et_amount, "0");
        click(recharge, R.id.tv_recharge);
        // A zero amount is refused just like an empty one.
        waitForToast("请输入充值金额");
        type(recharge, R.id.et_amount, "50");
        click(recharge, R.id.tv_recharge);
        Intent intent = next(recharge, PayActivity.class);
        assertEquals("余额充值", intent.getStringExtra("text"));

        PayActivity pay = start(PayActivity.class, intent);
        // Balance payment is hidden for a recharge.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_balance).getVisibility());
        Alipay.setAnswerForTests(Alipay.ANSWER_SUCCESS);
        click(pay, R.id.ll_alipay);
        click(pay, R.id.tv_orderpay_pay);
        next(pay, BalanceActivity.class);
        // Client-side success alone leaves the balance at 200; the 50 is only added by the server
        // notice below, making 250.
        assertEquals(200.0, user(1).getDoubleValue("balance"), 0.001);
        // Alipay's notice to the server
        String no = intent.getStringExtra("order_no");
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/api/pay/notify?pay_mode=alipay&out_trade_no=" + no).openStream()) {
            in.readAllBytes();
        }
        assertEquals(250.0, user(1).getDoubleValue("balance"), 0.001);
        assertEquals("支付宝", server.where("orders", "no", no).get(0).getString("pay_mode_text"));
    }

    /**
     * Eight copies plus seven listable seeded orders make 15 rows (10 + 5). The type 4 and type 6
     * copies are filtered out, or the count would be 17.
     */
    @Test
    public void orderListPagesAndOpensDetailAndPay() {
        loginAs(1, "token-zhang");
        for (int i = 0; i < 8; i++) {
            copyOrder(2, "C" + i);
        }
        // reward and recharge orders are not listed here (the rows can't show them)
        copyOrder(2, "R4").put("type", 4);
        copyOrder(2, "R6").put("type", 6);
        OrderDynamicActivity activity = start(OrderDynamicActivity.class, new Intent());
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 10);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 15);
        View busy = activity.findViewById(R.id.spin_kit);
        // A third load returns nothing, and after that `autoLoadMore` returns false because the
        // layout no longer offers more.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> busy.getVisibility() == View.GONE);
        assertFalse(refresh.autoLoadMore());
        // Refreshing resets the list to the first page and re-enables loading more.
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 10);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 15);

        // newest first: position 10 is order 5 (unpaid goods)
        View goods = row(activity, R.id.rv_order_dynamic, 10);
        click(goods);
        assertEquals(5, next(activity, OrderDetailActivity.class).getIntExtra("id", 0));
        // The status button opens the pay screen with the order's own number, fee and purpose
        // text.
        click(goods.findViewById(R.id.tv_status));
        Intent pay = next(activity, PayActivity.class);
        assertEquals("202612010005", pay.getStringExtra("order_no"));
        assertEquals("55.5", pay.getStringExtra("total_fee"));
        assertEquals("商城购买", pay.getStringExtra("text"));

        // a page that can't be read adds nothing, not the page before again
        order(5).put("total_fee", "?");
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 10);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> busy.getVisibility() == View.GONE);
        assertEquals(10, rows(activity, R.id.rv_order_dynamic));
        // Once the field is repaired, loading more yields 15 again, so the failed attempt did not
        // skip a page.
        order(5).put("total_fee", 55.5);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> rows(activity, R.id.rv_order_dynamic) == 15);
        // nor does a refresh that can't be read
        for (JSONObject order : server.list("orders")) {
            order.put("total_fee", "?");
        }
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> busy.getVisibility() == View.GONE);
        assertEquals(0, rows(activity, R.id.rv_order_dynamic));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_info).getVisibility());
    }

    /**
     * The detail container becoming visible marks the end of loading, after which fields can be
     * read.
     */
    static OrderDetailActivity detail(int id) {
        OrderDetailActivity activity = start(OrderDetailActivity.class, new Intent().putExtra("id", id));
        waitUntil(() -> activity.findViewById(R.id.ll_order_detail).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void orderDetailShowsEachType() {
        loginAs(1, "token-zhang");
        OrderDetailActivity video = detail(1);
        assertEquals("订单号：202612010001", text(video, R.id.txtCaption));
        assertEquals("视频购买", text(video, R.id.tv_order_lines_name));
        assertEquals(View.GONE, video.findViewById(R.id.ll_order_detail_question).getVisibility());

        assertEquals("有效期：2027-12-31", text(detail(2), R.id.tv_order_lines_time));
        OrderDetailActivity reserve = detail(3);
        assertEquals("数学", text(reserve, R.id.tv_order_detail_question_subject));
        assertEquals("待支付", text(reserve, R.id.tv_order_detail_pay_state));
        OrderDetailActivity question = detail(4);
        assertEquals("老师：王老师", text(question, R.id.tv_order_detail_info_ppt));
        assertEquals(View.VISIBLE, question.findViewById(R.id.tv_order_detail_comment).getVisibility());

        OrderDetailActivity goods = detail(5);
        assertEquals("收货人张三", text(goods, R.id.tv_order_detail_shippingAddress_consignee));
        assertEquals("请尽快发货", text(goods, R.id.tv_order_detail_message_content));
        assertEquals(2, rows(goods, R.id.rv_order_detail_commodity));
        assertEquals(1, rows(goods, R.id.rv_order_detail_virtual_content));
        // The download link opens a VIEW intent at the server's media path, built from
        // `MyApplication.baseUrl`.
        click(row(goods, R.id.rv_order_detail_virtual_content, 0).findViewById(R.id.tv_order_detail_virtual_download));
        // The click starts the viewer synchronously, so the intent is read without waiting.
        Intent open = shadowOf(goods).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(MyApplication.baseUrl + "media/product3.pdf", open.getDataString());
        assertEquals("物流单号SF1234567890", text(detail(6), R.id.tv_order_detail_entity_number));
    }

    @Test
    public void questionCommentIsGatedAndStored() {
        loginAs(1, "token-zhang");
        // Order 7 is an unpaid question that has no answer video yet.
        OrderDetailActivity unanswered = detail(7);
        // no answer video yet: nothing to open
        assertEquals(View.GONE, unanswered.findViewById(R.id.tv_order_detail_info_download).getVisibility());
        click(unanswered, R.id.tv_order_detail_comment);
        waitForToast("付款后才能评价！");
        OrderDetailActivity paid = detail(4);
        click(paid, R.id.tv_order_detail_comment);
        Intent intent = next(paid, QuestioningCommentActivity.class);
        // The comment screen receives the order id and the teacher id taken from the order detail.
        assertEquals(4, intent.getIntExtra("order_id", 0));
        assertEquals(1, intent.getIntExtra("teacher_id", 0));

        QuestioningCommentActivity comment = start(QuestioningCommentActivity.class, intent);
        // The comment screen is waited on until its spinner hides, so the submit clicks below are
        // not taken before it finishes loading.
        waitUntil(() -> comment.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        click(comment, R.id.iv_question_comment_submit);
        // Stars are checked before content, so each missing field gets its own toast in that
        // order.
        waitForToast("您必须设置星级");
        ((RatingBar) comment.findViewById(R.id.rb_question_comment_stars)).setRating(4);
        click(comment, R.id.iv_question_comment_submit);
        waitForToast("您必须输入评价内容");
        type(comment, R.id.et_question_comment_content, "讲得很清楚");
        click(comment, R.id.iv_question_comment_submit);
        // A successful submit finishes the screen, and the comment lands in the order's detail
        // object on the server.
        waitUntil(comment::isFinishing);
        waitForToast("评价成功");
        JSONObject stored = order(4).getJSONObject("detail");
        assertEquals(4.0, stored.getDoubleValue("comment_stars"), 0.001);
        assertEquals("讲得很清楚", stored.getString("comment_content"));

        OrderDetailActivity commented = detail(4);
        click(commented, R.id.tv_order_detail_comment);
        waitForToast("您已评价过了！");
        // Once commented, the button only shows a toast and starts no activity.
        assertNull(shadowOf(commented).getNextStartedActivity());
    }
}
