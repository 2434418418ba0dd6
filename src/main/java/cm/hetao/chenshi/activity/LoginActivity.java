/*
 * Login screen: the button handler trims mobile and password, rejects either one being empty and
 * posts them to the login path without user parameters. A parsed UserInfo is stored through
 * MyApplication.saveUser, and the screen returns RESULT_OK to its caller. onResume also closes the
 * screen with RESULT_OK whenever a user is already logged in. This covers coming back from
 * RegisterActivity after it saved a new user.
 */
package cm.hetao.chenshi.activity;

import android.view.View;
import android.widget.EditText;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.UserInfo;
import cm.hetao.chenshi.util.HttpHelper;

import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面。没有该手机号的账号时打开注册界面。
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_mobile)
    private EditText mobileEdit;
    @ViewInject(R.id.et_password)
    private EditText passwordEdit;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("登录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从注册界面回来时已经登录
        if (MyApplication.getLoginUserId() != 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Event(R.id.tv_login)
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if ("".equals(mobile) || "".equals(password)) {
            showMessage("请输入手机号和密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        HttpHelper.getInstance().post(MyApplication.buildUrl(ApiPaths.LOGIN), params, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A null result from parseResponseOrRegister leaves the form open for another try.
                UserInfo user = parseResponseOrRegister(response, UserInfo.class);
                if (user != null) {
                    MyApplication.saveUser(user);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
