/*
 * Receiving-account screen: initViews fetches the current account with user parameters and
 * prefills the type text, account number and account name. The save button posts all three back to
 * the account edit path. The type is edited as free text and sent under type_text, the same field
 * it was loaded from. A success code of 1 shows a confirmation and closes the screen.
 */
package cm.hetao.chenshi.activity;

import android.view.View;
import android.widget.EditText;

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
 * 修改收款账户：账户类型、账号和户名
 */
@ContentView(R.layout.activity_shroff_account_number)
public class ShroffAccountNumberActivity extends BaseActivity {
    @ViewInject(R.id.et_account_type)
    private EditText typeEdit;
    @ViewInject(R.id.et_account_number)
    private EditText numberEdit;
    @ViewInject(R.id.et_account_name)
    private EditText nameEdit;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("收款账户");
        // Reads from ACCOUNT_INFO_PATH, the read side of the ACCOUNT_EDIT path used when saving.
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(ApiPaths.ACCOUNT_INFO_PATH), null, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                DrawingAccountInfo account = parseResponse(response, DrawingAccountInfo.class);
                // With no parsed account, the fields stay empty and the user can still enter and
                // save values.
                if (account != null) {
                    typeEdit.setText(account.getType_text());
                    numberEdit.setText(account.getAccount_number());
                    nameEdit.setText(account.getAccount_name());
                }
            }
        });
    }

    @Event(R.id.tv_account_save)
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        String type = typeEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        // If any of the three is empty after trimming, the request is blocked, so a partial
        // account is never posted.
        if ("".equals(type) || "".equals(number) || "".equals(name)) {
            showMessage("请填写完整的账户信息");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type_text", type);
        params.put("account_number", number);
        params.put("account_name", name);
        HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.ACCOUNT_EDIT), params, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Other codes leave the screen open with the entered values.
                if (parseSuccessCode(response) == 1) {
                    showMessage("账户已保存");
                    finish();
                }
            }
        });
    }
}
