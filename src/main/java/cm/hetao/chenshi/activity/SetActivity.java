/*
 * Settings screen that shows the app version and the size of the app's storage directory. It
 * offers three actions: clear that directory, open feedback, and start a manual version check.
 * initViews fills both labels inside one try block. Any failure, such as reading the version name,
 * is logged and leaves the remaining labels as the layout defines them. The clear-cache action
 * uses the label's own text to decide whether there is anything to clear.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.service.CustomVersionDialogActivity;
import cm.hetao.chenshi.service.VerUpdateService;
import cm.hetao.chenshi.util.CommonUtils;
import cm.hetao.chenshi.util.FileSizeUtil;
import cm.hetao.chenshi.util.AppLog;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;
import com.skydoves.elasticviews.ElasticAction;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统设置界面
 */
@ContentView(R.layout.activity_set)
public class SetActivity extends BaseActivity {

    @ViewInject(R.id.tv_set_clearcache)
    private TextView clearCacheText;
    @ViewInject(R.id.tv_set_versionupdate)
    private TextView versionText;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("系统设置");
        try {
            versionText.setText("版本号:"+CommonUtils.getVersionName(this));
            // The size shown is the total for MyApplication.storagePath. That is also the
            // directory set below as the APK download path.
            File cacheFiles = new File(MyApplication.storagePath);
            long fileLength = FileSizeUtil.getFileSize(cacheFiles);
            String totalCache = FileSizeUtil.formatFileSize(fileLength);
            clearCacheText.setText(totalCache);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error(e.toString());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event({R.id.ll_set_clearcache,R.id.ll_set_suggestedfeedback,R.id.ll_set_versionupdate})
    @SuppressLint("SetTextI18n")
    private void onClick(View v){
        ElasticAction.doAction(v, 400, 0.85f, 0.85f);
        switch (v.getId()){
            case R.id.ll_set_clearcache:
                // Skips clearing only when the label reads exactly "0M", the text this method sets
                // after clearing. Repeated taps after a clear therefore do nothing.
                if(!clearCacheText.getText().toString().trim().equals("0M")) {
                    CommonUtils.deletePath(MyApplication.storagePath);
                    showMessage("应用缓存已全部清除");
                    clearCacheText.setText("0M");
                }
                break;
            case R.id.ll_set_suggestedfeedback:
                navigateTo(SetFeedBackActivity.class);
                break;
            case R.id.ll_set_versionupdate:
                VersionParams.Builder builder = new VersionParams.Builder()
                        .setRequestUrl(MyApplication.buildUrl(ApiPaths.VERSION_URL))
                        .setService(VerUpdateService.class);

                // Stops any running instance of the update service before starting a new check.
                stopService(new Intent(this, VerUpdateService.class));
                // Marks the check as user-started in application-wide state before it begins.
                MyApplication.manualUpdateCheck = true;
                builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
                builder.setPauseRequestTime(0);
                // Downloads go into the same storage directory that the clear-cache action deletes
                // and measures.
                builder.setDownloadAPKPath(MyApplication.storagePath);
                // Starts the check using the builder configured above; the steps above must run
                // before build().
                AllenChecker.startVersionCheck(this, builder.build());
                break;
            default:
                break;
        }
    }

}
