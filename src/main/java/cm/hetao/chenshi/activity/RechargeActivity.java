/*
 * Recharge screen: the button parses the entered amount, refuses anything that is not a positive
 * number and posts it to the recharge order path with user parameters. When an OrderInfo comes
 * back, PayActivity opens with the amount, order number, creation time and a fixed label. Payment
 * itself is left to that screen.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.OrderInfo;
import cm.hetao.chenshi.util.HttpHelper;

import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 充值中心：输入金额，生成充值订单后去支付
 */
@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {
    @ViewInject(R.id.et_amount)
    private EditText amountEdit;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("充值中心");
    }

    @Event(R.id.tv_recharge)
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        final String amount = amountEdit.getText().toString().trim();
        double fee;
        try {
            // Unparsable text such as "abc" throws and is treated as 0. It then fails the check
            // below, just like "0" and "-5".
            fee = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            fee = 0;
        }
        if (fee <= 0) {
            showMessage("请输入充值金额");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The trimmed text is sent, not the parsed double, so "10.50" reaches the server as typed.
        params.put("total_fee", amount);
        HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.RECHARGE_ORDER), params, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                OrderInfo order = parseResponse(response, OrderInfo.class);
                if (order != null) {
                    Intent intent = new Intent();
                    intent.putExtra("text", "余额充值");
                    // amount is final so this callback can still read it after the request
                    // completes.
                    intent.putExtra("total_fee", amount);
                    intent.putExtra("order_no", order.getOrder_no());
                    intent.putExtra("create_time", order.getCreate_time());
                    navigateTo(intent, PayActivity.class);
                }
            }
        });
    }
}
