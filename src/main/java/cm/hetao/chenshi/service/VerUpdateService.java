/*
 * Receives the version-check parameters in its Intent, fetches the latest version info and
 * compares version_code with the installed code. When the server's code is newer, it opens the
 * configured download activity with text, URL and path extras. On a manual check with nothing
 * newer, it shows an up-to-date toast. It stops itself once the response has been handled.
 */
package cm.hetao.chenshi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.util.CommonUtils;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;
import cm.hetao.chenshi.util.ToastUtil;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;

import org.json.JSONObject;

/**
 * 版本检查：向服务器查询最新版本，比本机新时打开更新对话框；手动检查时提示已是最新版本。
 */
public class VerUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Assumes a non-null Intent that carries the params extra; START_NOT_STICKY below means
        // the system does not restart the service with a null Intent.
        final VersionParams params = (VersionParams) intent.getSerializableExtra(AllenChecker.EXTRA_VERSION_PARAMS);
        HttpHelper.getInstance().get(params.getRequestUrl(), null, null, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // The test is strictly greater, so equal codes count as up to date, e.g.
                    // server 12 and installed 12 open nothing.
                    if (data.getInt("version_code") > CommonUtils.getVersionCode(VerUpdateService.this)) {
                        Intent dialog = new Intent(VerUpdateService.this, params.getCustomDownloadActivityClass());
                        // Needed because the activity is started from a Service, which has no task
                        // of its own.
                        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialog.putExtra("text", data.getString("update_text"));
                        dialog.putExtra("download_url", MyApplication.buildUrl(data.getString("download_url")));
                        dialog.putExtra("download_path", params.getDownloadAPKPath());
                        startActivity(dialog);
                    } else if (MyApplication.manualUpdateCheck) {
                        ToastUtil.showToast("当前已是最新版本");
                    }
                } catch (Exception e) {
                    // A response that lacks data or any key read above lands here, so neither a
                    // dialog nor a toast appears, but stopSelf still runs.
                    AppLog.error(e.toString());
                }
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
