/*
 * Shows an education article in an embedded WebView: the caption and the article title come from
 * the launching Intent, the title is sent as a request parameter, and the returned HTML is loaded
 * into the WebView. The response's data string is parsed as JSON and its "content" field is handed
 * to showContent, which also sets the WebView up to open links in place. onKeyDown then steps back
 * through that in-page history before leaving the screen.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.util.HttpHelper;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_education_detail)
public class EducationDetailActivity extends BaseActivity {
    @ViewInject(R.id.wv_detail)
    private WebView webView;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        // The caption is only replaced when the "education" extra is present.
        if(getIntent().hasExtra("education")){
            setCaption(getIntent().getStringExtra("education"));
        }
        loadDetail();
    }

    private void loadDetail() {
        HashMap<String, Object> params = new HashMap<>();
        // Without a "title" extra the request is still sent, with an empty parameter map.
        if(getIntent().hasExtra("title")){
            params.put("title",getIntent().getStringExtra("title"));
        }
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(ApiPaths.EDUCATION_DETAIL), params, spinKit, new ContentCallback());
    }

    private class ContentCallback implements HttpHelper.ResponseCallback {

        @Override
        public void onResponse(String response) {
            String content;
            // Any parse failure, such as a data string that is not JSON or has no "content" key,
            // ends the callback quietly and leaves the WebView empty.
            try {
                String strData = parseResponse(response, String.class);
                JSONObject data = new JSONObject(strData);
                content = data.getString("content");
                if (content == null) {
                    return;
                }

            } catch (Exception e) {
                return;
            }
            showContent(content);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showContent(String content) {
        // Every "<img" in the HTML is rewritten, so "<img src=a>" becomes "<img height=\"250px\";
        // width=\"100%\" src=a>", which fixes each image's height and stretches it to the view
        // width.
        String sizedImgTag = "<img height=\"250px\"; width=\"100%\"";
        content = content.replace("<img", sizedImgTag);
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        //自适应屏幕
        WebSettings webSetting = webView.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 启动JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        // 获取触摸焦点
        webView.requestFocus();
        //覆写shouldOverrideUrlLoading实现内部显示网页
        webView.setWebViewClient(new WebViewClient() {
            // Loading clicked links in this same view, not an outside browser, builds the back
            // history that onKeyDown walks.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写onKeyDown，当浏览网页，按返回键时，在webView中后退
        // Back goes one page back in the WebView while it has history; otherwise the activity's
        // normal back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
