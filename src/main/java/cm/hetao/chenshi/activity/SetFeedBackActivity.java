/*
 * Posts the trimmed feedback text to the feedback path with user id and token, and closes after
 * the server reports success.
 */
package cm.hetao.chenshi.activity;

import android.view.View;
import android.widget.EditText;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.util.HttpHelper;

import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_set_feedback)
public class SetFeedBackActivity extends BaseActivity {
    @ViewInject(R.id.et_feedback)
    private EditText contentEdit;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("意见反馈");
    }

    @Event(R.id.tv_feedback_submit)
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        String content = contentEdit.getText().toString().trim();
        // Text made only of whitespace is empty after trim and is rejected without a request.
        if ("".equals(content)) {
            showMessage("请输入反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.FEEDBACK), params, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Only a success code of 1 closes the screen; any other value keeps the typed text
                // so it can be sent again.
                if (parseSuccessCode(response) == 1) {
                    showMessage("感谢您的反馈");
                    finish();
                }
            }
        });
    }
}
