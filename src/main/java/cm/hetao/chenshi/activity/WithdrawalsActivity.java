/*
 * Shows the user's withdrawable balance and target account, then submits a withdrawal. initViews
 * fetches the account info once, when the screen is built, and fills the balance line. The
 * withdraw button parses the typed amount, rejects anything that is not a positive number, and
 * posts the trimmed text as total_fee. Both requests pass the shared spinKit to HttpHelper. The
 * screen closes only after the server answers with success code 1.
 */
package cm.hetao.chenshi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.DrawingAccountInfo;
import cm.hetao.chenshi.util.HttpHelper;

import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现：显示余额和收款账户，提交提现金额
 */
@ContentView(R.layout.activity_withdrawals)
public class WithdrawalsActivity extends BaseActivity {
    @ViewInject(R.id.tv_balance)
    private TextView balanceText;
    @ViewInject(R.id.et_amount)
    private EditText amountEdit;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("提现");
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(ApiPaths.ACCOUNT_INFO_PATH), null, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                DrawingAccountInfo account = parseResponse(response, DrawingAccountInfo.class);
                // When parsing yields null, the balance line keeps whatever text the layout gave
                // it.
                if (account != null) {
                    // The balance is a boxed Double joined into text in Java's default format, so
                    // a balance of 100 shows as 100.0.
                    balanceText.setText("可提现余额：" + account.getBalance() + "元，提现到"
                            + account.getType_text() + "账户 " + account.getAccount_number());
                }
            }
        });
    }

    @Event(R.id.tv_withdraw)
    private void onClick(View view) {
        // Animates the tapped button with the given duration and scale factors; the amount is read
        // regardless of the animation.
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        String amount = amountEdit.getText().toString().trim();
        double fee;
        // Text that does not parse, such as "" or "abc", becomes 0, so it gets the same prompt as
        // zero or negative input.
        try {
            fee = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            fee = 0;
        }
        // For example "0" and "-5" stop here, and "12.5" goes on to the request.
        if (fee <= 0) {
            showMessage("请输入提现金额");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The trimmed text goes to the server as typed, not the parsed double, so "12.50" is sent
        // as "12.50".
        params.put("total_fee", amount);
        HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.WITHDRAW), params, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Any other code leaves the screen open with the amount still entered.
                if (parseSuccessCode(response) == 1) {
                    showMessage("提现申请已提交");
                    finish();
                }
            }
        });
    }
}
