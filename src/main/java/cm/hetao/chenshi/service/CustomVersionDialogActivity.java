/*
 * Shows the update text passed in the launching Intent. When the update button is tapped, it
 * downloads the package with xUtils from the passed URL into the passed directory. It closes on
 * cancel or after a successful download.
 */
package cm.hetao.chenshi.service;

import android.view.View;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.activity.BaseActivity;
import cm.hetao.chenshi.util.ToastUtil;

import com.skydoves.elasticviews.ElasticAction;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 版本更新对话框：显示更新说明，“更新”把安装包下载到设置的下载目录
 */
@ContentView(R.layout.activity_version_dialog)
public class CustomVersionDialogActivity extends BaseActivity {
    @ViewInject(R.id.tv_update_text)
    private TextView updateText;

    @Override
    protected void initViews() {
        // A missing text extra gives null, which TextView shows as empty text.
        updateText.setText(getIntent().getStringExtra("text"));
    }

    /**
     * Both buttons arrive here through the xUtils Event annotation, and the elastic animation runs
     * first for either one.
     */
    @Event({R.id.tv_update, R.id.tv_update_cancel})
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        if (view.getId() == R.id.tv_update_cancel) {
            finish();
            return;
        }
        RequestParams params = new RequestParams(getIntent().getStringExtra("download_url"));
        // The file name is fixed, so every download targets the same file, e.g. "/sdcard/dl" gives
        // "/sdcard/dl/update.apk".
        params.setSaveFilePath(getIntent().getStringExtra("download_path") + "/update.apk");
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                ToastUtil.showToast("安装包已下载到" + file.getAbsolutePath());
                // The dialog closes only after a successful download, once the toast has shown the
                // saved file's full path.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog stays open on failure, so the user can tap update again.
                ToastUtil.showToast("下载失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
