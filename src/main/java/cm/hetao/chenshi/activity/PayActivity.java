/*
 * Shows one order's fee, type and creation time, lets the user pick balance, Alipay or WeChat, and
 * starts that payment. initViews copies four intent extras into fields and preselects balance.
 * onClick keeps payMethod and the three check icons in step, and on the pay button it posts
 * out_trade_no and total_fee to the endpoint for the chosen method. The balance reply leads
 * straight to onPaySuccess, the Alipay reply's data string goes to the Alipay SDK, and the WeChat
 * reply is parsed into WxPayInfo for WxPayHelper. Each successful path ends in onPaySuccess, which
 * moves to the balance or order screen and closes this one.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.WxPayInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;
import cm.hetao.chenshi.util.ToastUtil;
import cm.hetao.chenshi.util.WxPayHelper;

import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;
import com.tsy.sdk.pay.alipay.Alipay;

import java.util.HashMap;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.iv_balance_check)
    private ImageView balanceCheck;
    @ViewInject(R.id.iv_alipay_check)
    private ImageView alipayCheck;
    @ViewInject(R.id.iv_wechat_check)
    private ImageView wechatCheck;
    @ViewInject(R.id.sv_pay)
    private ScrollView scrollView;
    @ViewInject(R.id.spin_kit)            private SpinKitView   loadingView;
    @ViewInject(R.id.ll_balance)          private LinearLayout  balanceLayout;
    @ViewInject(R.id.tv_type)             private TextView      typeText;
    @ViewInject(R.id.tv_price)            private TextView      priceText;

    /**
     * Holds one of the three method labels that the pay-button switch in onClick compares against;
     * a value matching none of those case strings makes the pay button do nothing.
     */
    private String payMethod = "";
    private String payType   = "";
    private String totalFee  = "";
    private String orderNo   = "";
    private String createTime = "";

    @Override
    @SuppressLint("SetTextI18n")
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("支付订单");
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // All four extras are required together. If any one is missing, none is read, the labels
        // keep their layout text, and totalFee stays "", so the pay button stops at the amount
        // check.
        if (getIntent().hasExtra("text") && getIntent().hasExtra("total_fee") && getIntent().hasExtra("order_no")
                && getIntent().hasExtra("create_time")) {
            payType = getIntent().getStringExtra("text");
            totalFee = getIntent().getStringExtra("total_fee");
            orderNo = getIntent().getStringExtra("order_no");
            createTime = getIntent().getStringExtra("create_time");
            // For the "余额充值" order type the balance row is hidden, so it cannot be tapped to
            // select balance.
            if ("余额充值".equals(payType)) balanceLayout.setVisibility(View.GONE);
            typeText.setText(payType);
            priceText.setText("费用：￥" + totalFee + "元");
            timeText.setText("下单时间：" + createTime);
            typeText.setText(payType);
        }

        // The selected method shows ico_choose_def and the other two show ico_choose; balance
        // starts selected, matching the payMethod set below.
        balanceCheck.setImageResource(R.drawable.ico_choose_def);
        alipayCheck.setImageResource(R.drawable.ico_choose);
        wechatCheck.setImageResource(R.drawable.ico_choose);
        payMethod = "余额";
    }

    @Event({R.id.ll_balance, R.id.ll_alipay, R.id.ll_wechat, R.id.tv_orderpay_pay})
    private void onClick(View v) {
        ElasticAction.doAction(v, 400, 0.85F, 0.85F);
        switch (v.getId()) {
            case R.id.ll_balance:
                payMethod = "余额";
                balanceCheck.setImageResource(R.drawable.ico_choose_def);
                alipayCheck.setImageResource(R.drawable.ico_choose);
                wechatCheck.setImageResource(R.drawable.ico_choose);
                break;
            case R.id.ll_alipay:
                payMethod = "支付宝";
                balanceCheck.setImageResource(R.drawable.ico_choose);
                alipayCheck.setImageResource(R.drawable.ico_choose_def);
                wechatCheck.setImageResource(R.drawable.ico_choose);
                break;
            case R.id.ll_wechat:
                payMethod = "微信";
                balanceCheck.setImageResource(R.drawable.ico_choose);
                alipayCheck.setImageResource(R.drawable.ico_choose);
                wechatCheck.setImageResource(R.drawable.ico_choose_def);
                break;
            case R.id.tv_orderpay_pay:
                // Only the empty string is rejected here, which is the value totalFee keeps when
                // the intent extras were missing.
                if ("".equals(totalFee)) {
                    showMessage("支付金额错误");
                } else {
                    // Each branch sends the same two fields, the order number as out_trade_no and
                    // the fee string as total_fee, but to its own endpoint with its own reply
                    // handler.
                    switch (payMethod) {
                        case "余额":
                            Map<String, Object> paramBalance = new HashMap<>();
                            paramBalance.put("out_trade_no", orderNo);
                            paramBalance.put("total_fee", totalFee);
                            HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.BALANCE_PAY), paramBalance, loadingView, new BalancePayCallback());
                            break;
                        case "支付宝":
                            // The zero test compares text, not numbers, so only "0" and "0.0" are
                            // caught here; for example, "0.00" still goes on to the Alipay
                            // endpoint.
                            if ("0".equals(totalFee) || "0.0".equals(totalFee)) {
                                showMessage("0元只能使用余额支付，不能使用支付宝");
                            } else {
                                Map<String, Object> paramAlipay = new HashMap<>();
                                paramAlipay.put("out_trade_no", orderNo);
                                paramAlipay.put("total_fee", totalFee);
                                HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.ALIPAY_PAY), paramAlipay, loadingView, new PayResultCallback());
                            }
                            break;
                        case "微信":
                            // This is the same textual zero test as the Alipay branch, so a fee of
                            // "0" or "0.0" can only be paid through the balance case.
                            if ("0".equals(totalFee) || "0.0".equals(totalFee)) {
                                showMessage("0元只能使用余额支付，不能使用微信");
                            } else {
                                Map<String, Object> paramWxPay = new HashMap<>();
                                paramWxPay.put("out_trade_no", orderNo);
                                paramWxPay.put("total_fee", totalFee);
                                HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.WECHAT_PAY), paramWxPay, loadingView, new WxPayResultCallback());
                            }
                            break;
                    }
                }
                break;
            default:
        }
    }

    /**
     * Hands the server-built order string to the Alipay SDK. Success leads to onPaySuccess;
     * every other outcome only shows a message.
     */
    private void startAlipay(String orderString) {
        Alipay alipay = new Alipay(this, orderString, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                onPaySuccess();
            }
            @Override
            public void onDealing() { showMessage("支付处理中..."); }
            @Override
            public void onError(int error_code) {
                // Codes 1 to 3 get specific messages; any other code falls through to the generic
                // payment error.
                switch (error_code) {
                    case 1:
                        showMessage("支付失败:支付结果解析错误");
                        break;
                    case 2:
                        showMessage("支付错误:支付码支付失败");
                        break;
                    case 3:
                        showMessage("支付失败:网络连接错误");
                        break;
                    default:
                        showMessage("支付错误");
                        break;
                }
            }
            @Override
            public void onCancel() { showMessage("支付取消"); }
        });
        alipay.doPay();
    }

    private void startWxPay(String appId, String partnerId, String prepayId, String packageValue,
                            String nonceStr, String timeStamp, String sign) {
        // The helper is initialised with the app id from the server reply on every call, before
        // its shared instance is fetched and asked to pay.
        WxPayHelper.init(getApplicationContext(), appId);
        WxPayHelper.getInstance().pay(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, new WxPayHelper.PayCallback() {
            @Override
            public void onSuccess() { onPaySuccess(); }
            @Override
            public void onFailure(int error_code) {
                // Codes other than 1 to 3 match no case, so the user sees no message for them.
                switch (error_code) {
                    case 1: showMessage("未安装微信或微信版本过低"); break;
                    case 2: showMessage("参数错误"); break;
                    case 3: showMessage("支付失败"); break;
                }
            }
            @Override
            public void onCancel() { showMessage("支付取消"); }
        });
    }

    /**
     * Called from the balance reply and from both SDK success callbacks. The extra "type" = 1 goes
     * to BalanceActivity for a "余额充值" order and to OrderDynamicActivity otherwise. The intent is
     * handed to navigateIfLoggedIn, and this screen finishes in either case.
     */
    private void onPaySuccess(){
        showMessage("支付成功");
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        if ("余额充值".equals(payType)) {
            navigateIfLoggedIn(intent, BalanceActivity.class);
        } else {
            navigateIfLoggedIn(intent, OrderDynamicActivity.class);
        }
        finish();
    }

    private class BalancePayCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String response) {
            // flag starts at 0, so a reply that cannot be parsed is only logged. Any code other
            // than 1 leaves the screen as it is, with no message from this handler.
            Integer flag = 0;
            try {
                flag = parseSuccessCode(response);
            } catch (Exception e) {
                AppLog.error(e.toString());
            }
            if (flag == 1) {
                onPaySuccess();
            }
        }
    }
    private class WxPayResultCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String response) {
            // info stays null when parsing throws, which skips startWxPay; the exception text is
            // both shown to the user and logged.
            WxPayInfo info = null;
            try {
                info = parseResponse(response, WxPayInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }
            if (info != null) {
                // The seven strings are passed in the order startWxPay declares its parameters;
                // swapping two of them would still compile.
                startWxPay(info.getAppid(), info.getPartnerid(), info.getPrepayid(),
                        info.getWx_package(), info.getNoncestr(), info.getTimestamp(), info.getSign());
            }
        }
    }
    private class PayResultCallback implements HttpHelper.ResponseCallback {
        /**
         * Kept as a field so the failure branch below can read "errors" from the reply parsed in
         * the first try block.
         */
        JSONObject obj = null;
        @Override
        public void onResponse(String response) {
            // With these defaults, a reply that fails to parse leaves flag at 0 and falls into the
            // flag 0 branch.
            String  msg  = "";
            Integer flag = 0;
            try {
                obj = new JSONObject(response);
                if (obj.has("data"))
                    msg = obj.getString("data");
                flag = obj.getInt("success");
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }
            if (flag == 1) {
                // A "data" value of "{}" is treated as no order string, so the SDK is not started
                // and nothing is shown.
                if (!"{}".equals(msg)) {
                    startAlipay(msg);
                }
            } else if (flag == 0) {
                try {
                    // The server's "errors" text is shown as a toast and logged; a flag 0 reply
                    // without "errors" shows nothing.
                    if (obj.has("errors")) {
                        msg = obj.getString("errors");
                        ToastUtil.showToast(msg);
                        AppLog.error(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(e.toString());
                    AppLog.error(e.toString());
                }
            } else if (flag == 2) {
                // Code 2 is handled as an expired token: the user is told and sent to log in.
                ToastUtil.showToast("您的令牌失效，请重新登录");
                startLoginForResult(99);
            } else if (flag == 3) {
                // Code 3 opens RegisterActivity with the extra "type" = 29 and leaves this screen
                // open underneath.
                Intent intent = new Intent();
                intent.setClass(context, RegisterActivity.class);
                intent.putExtra("type", 29);
                startActivity(intent);
            }
        }
    }
}
