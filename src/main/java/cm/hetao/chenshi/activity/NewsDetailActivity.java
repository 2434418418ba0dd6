/*
 * Fetches one news item by the integer id passed in the intent and shows its title, date and HTML
 * body. initViews builds the request URL and sends it. NewsDetailCallback parses the reply and
 * calls showNewsDetail only when parsing yields an item; that method fills the text views and
 * loads the HTML into the web view. The web view client then runs fitImagesToWidth after each page
 * finishes, and onKeyDown lets the back key step through the web view's history first.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.NewsDetailInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.ScreenLog;
import cm.hetao.chenshi.util.AppLog;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_newsdeyail_title)
    private TextView titleView;
    @ViewInject(R.id.tv_newsdetail_date)
    private TextView dateView;
    @ViewInject(R.id.wv_newsdetail_content)
    private WebView webView;
    @ViewInject(R.id.sv_news_detail)
    private ScrollView scrollView;
    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;

    /**
     * Holds the id from the intent. It is 0 when the extra is absent, and that 0 still goes into
     * the URL.
     */
    private Integer newsId = 0;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);

        setCaption("详情");

        newsId = getIntent().getIntExtra("id", 0);
        ScreenLog.log("" + newsId, context);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // The id fills the placeholder in the newsDetailUrl format string; an id of 42, for
        // example, puts 42 into the path.
        String url = String.format(ApiPaths.newsDetailUrl, newsId);
        // No query parameters are sent, because everything the request needs is in the URL.
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(url), null, loadingView, new NewsDetailCallback());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showNewsDetail(NewsDetailInfo newsDetailInfo) {
        titleView.setText(newsDetailInfo.getTitle());
        dateView.setText(newsDetailInfo.getCreate_time());

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // The body is loaded from the HTML string in the reply as UTF-8, rather than fetched from
        // a URL.
        webView.loadDataWithBaseURL(null, newsDetailInfo.getContent(), "text/html", "utf-8", null);

        settings.setJavaScriptEnabled(true);

        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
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
                // The image script needs the finished DOM, so it runs only after loading
                // completes. It also runs on every page later reached through a followed link.
                fitImagesToWidth();
            }
        });

    }

    // Scales every image of the page to the page width
    private void fitImagesToWidth() {
        // Runs as a javascript: URL, which relies on JavaScript having been enabled in
        // showNewsDetail. Setting each image to full width with automatic height keeps its aspect
        // ratio.
        String js = "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.width = '100%';" +
                "       img.style.height = 'auto';" +
                "   }" +
                "})()";
        webView.loadUrl(js);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first, and only once none is left does the base
        // handler get the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private class NewsDetailCallback implements HttpHelper.ResponseCallback {

        @Override
        public void onResponse(String responseString) {

            // Stays null when parsing throws. A bad reply then only triggers the message and log
            // calls, and the views stay empty.
            NewsDetailInfo detailInfo = null;
            try {
                detailInfo = parseResponse(responseString, NewsDetailInfo.class);
            } catch (Exception e) {
                NewsDetailActivity.showMessage(e.toString());
                AppLog.error(e.toString());
            }
            if (detailInfo != null) {
                showNewsDetail(detailInfo);
            }
        }
    }
}
