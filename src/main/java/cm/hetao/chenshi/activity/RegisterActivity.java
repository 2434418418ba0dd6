/*
 * Registration screen: the button trims mobile and password, rejects empty input and posts them to
 * the register path without user parameters. A parsed UserInfo is saved as the logged-in user
 * before the screen finishes. When the screen was opened from LoginActivity, that screen's
 * onResume then sees a non-zero user id and also closes with RESULT_OK.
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
 * 注册界面。注册成功后即为登录状态。
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.et_mobile)
    private EditText mobileEdit;
    @ViewInject(R.id.et_password)
    private EditText passwordEdit;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("注册");
    }

    @Event(R.id.tv_register)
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
        HttpHelper.getInstance().post(MyApplication.buildUrl(ApiPaths.REGISTER), params, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Uses plain parseResponse; a null result keeps the form open.
                UserInfo user = parseResponse(response, UserInfo.class);
                if (user != null) {
                    // Must come before finish so the user is stored before the previous screen
                    // resumes.
                    MyApplication.saveUser(user);
                    showMessage("注册成功");
                    finish();
                }
            }
        });
    }
}
