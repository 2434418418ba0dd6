/*
 * Sends GET, form POST and JSON POST requests through xUtils and binds images into ImageViews.
 * Each request method turns its parameter map into RequestParams and passes them to send. send
 * shows the optional SpinKitView, starts the request, and hides the spinner once xUtils reports
 * the request finished. Only a successful body reaches the ResponseCallback. Failures are logged
 * and shown as a toast. The one shared instance holds no state, so calls may overlap.
 */
package cm.hetao.chenshi.util;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 网络请求与图片加载。请求进行时显示 SpinKitView，服务器的回应在主线程交给回调，
 * 请求失败时提示一条消息。
 */
public class HttpHelper {
    /**
     * Created once when the class loads; every caller shares it through getInstance.
     */
    private static final HttpHelper instance = new HttpHelper();

    public interface ResponseCallback {
        void onResponse(String response);
    }

    public static HttpHelper getInstance() {
        return instance;
    }

    /** GET，参数放在查询串里 */
    public void get(String url, Map<String, ?> params, SpinKitView spinKit, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Each value is turned into text with String.valueOf, so {page=2} becomes the
                // query page=2 and a null value is sent as the text null.
                requestParams.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(HttpMethod.GET, requestParams, spinKit, callback);
    }

    public void request(String url, Map<String, ?> params, SpinKitView spinKit, ResponseCallback callback) {
        get(url, params, spinKit, callback);
    }

    /** POST，参数放在表单里 */
    public void post(String url, Map<String, ?> params, SpinKitView spinKit, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(HttpMethod.POST, requestParams, spinKit, callback);
    }

    /** POST，参数以 JSON 发送 */
    public void requestJson(String url, Map<String, ?> params, SpinKitView spinKit, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        // fastjson serialises the whole map into the body, so nested maps or lists go as JSON
        // objects or arrays rather than as separate fields.
        requestParams.setBodyContent(JSON.toJSONString(params));
        send(HttpMethod.POST, requestParams, spinKit, callback);
    }

    private void send(HttpMethod method, RequestParams params, final SpinKitView spinKit,
                      final ResponseCallback callback) {
        // The spinner is optional; when one is given it shows before the request starts and is
        // hidden only in onFinished.
        if (spinKit != null) {
            spinKit.setVisibility(View.VISIBLE);
        }
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // With no callback the answer is dropped, but the spinner is still hidden.
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppLog.error(ex.toString());
                // isOnCallback separates a failure while handling the answer from a failure to
                // reach the server, and each gets its own message; the callback hears of neither.
                ToastUtil.showToast(isOnCallback ? "数据处理出错" : "网络请求失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancellation alike, which is why the
                // spinner is hidden here and not in onSuccess.
                if (spinKit != null) {
                    spinKit.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadImage(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    /**
     * Same binding as the two-argument overload, plus drawables shown while loading and after a
     * failure; the arguments come in the opposite order to that overload.
     */
    public void loadImage(ImageView imageView, String url, int loadingRes, int failureRes) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(loadingRes)
                .setFailureDrawableId(failureRes)
                .build();
        x.image().bind(imageView, url, options);
    }
}
