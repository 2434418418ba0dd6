/*
 * Shows the user's promotion page in a web view, with a header button that opens the promotional
 * revenue record screen. initViews sets up the header and web settings, loads the page, and
 * installs a client that keeps followed links inside the web view. onKeyDown then lets the back
 * key walk the web history before leaving the screen.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_promotion)
public class MyPromotionActivity extends BaseActivity {

    @ViewInject(R.id.wv_addetails)
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        setMode(MODE_BACK_PROMPT);
        setupBackButton(true);

        setCaption("我的推广");
        setPromptVisibility(View.VISIBLE);
        setPromptText("记录");
        // Tapping the header prompt opens PromotionalRevenueRecordActivity through
        // navigateIfLoggedIn.
        setPromptListener(new PromptClickListener() {
            @Override
            public void onPromptClick() {
                navigateIfLoggedIn(PromotionalRevenueRecordActivity.class);
            }
        });

        WebSettings ws = webView.getSettings();
        // With the default cache mode the page follows normal HTTP caching, and DOM storage is
        // turned on for it.
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDomStorageEnabled(true);
        webView.loadUrl(MyApplication.buildUserUrl(ApiPaths.promotionUrl));
        ws.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Loading the url in this same view and returning true keeps every clicked link inside
            // the web view instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //使用WebView加载显示url
                webView.loadUrl(url);
                //返回true
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes one step back in the page history, and closes the screen only when there
        // is no history left. Other keys fall through to the base handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
