/*
 * Initialises xUtils, sets the server address from the api_base_url string resource and restores
 * the logged-in user from private preferences as JSON, all in onCreate. Static fields hold the
 * address and the user, so any screen can call buildUrl or buildUserUrl without a Context.
 * saveUser updates both memory and preferences, and getLoginUserId reports 0 while nobody is
 * logged in. addActivity fills the list of screens and finishAll empties it.
 */
package cm.hetao.chenshi;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import cm.hetao.chenshi.entity.UserInfo;

import org.xutils.x;

/**
 * The application: starts xUtils, keeps the open screens, the logged-in user and the server
 * address (the setting api_base_url).
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static UserInfo user;
    private final List<Activity> activities = new ArrayList<>();

    /** 服务器地址 */
    public static String apiBaseUrl, baseUrl, siteHost, ROOT;
    /** 缓存目录 */
    public static String storagePath;
    public static boolean debugMode = false;
    /** 是否打印日志 */
    public static boolean logEnabled = true;
    /** 用户在设置界面手动检查更新 */
    public static boolean manualUpdateCheck = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because saveUser reaches the preferences through this instance.
        instance = this;
        x.Ext.init(this);
        x.Ext.setDebug(debugMode);
        setServerAddress(getString(R.string.api_base_url));
        storagePath = getCacheDir().getAbsolutePath();
        String saved = getPreferences().getString("user", null);
        user = saved == null ? null : JSON.parseObject(saved, UserInfo.class);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /** 所有地址都以 url 为根，url 以 / 结尾 */
    public static void setServerAddress(String url) {
        // All four names point at the same string, so siteHost + path and apiBaseUrl + path
        // produce the same URL.
        apiBaseUrl = baseUrl = siteHost = ROOT = url;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop so finished screens are not kept in the list.
        activities.clear();
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences("user", MODE_PRIVATE);
    }

    /**
     * 登录用户的 id，0 表示未登录。（不叫 getUserId / getUser：Context 已有这两个隐藏的实例方法）
     */
    public static int getLoginUserId() {
        return user == null ? 0 : user.getUser_id();
    }

    public static UserInfo getUserInfo() {
        return user;
    }

    /** 保存登录的用户，重启后仍在 */
    public static void saveUser(UserInfo userInfo) {
        user = userInfo;
        instance.getPreferences().edit().putString("user", JSON.toJSONString(userInfo)).apply();
    }

    public static String buildUrl(String path) {
        return apiBaseUrl + path;
    }

    /** 加上用户的 id 和令牌 */
    public static String buildUserUrl(String path) {
        String url = buildUrl(path);
        String token = user == null ? "" : user.getToken();
        // Uses & when the path already has a query. For example, "api/a?x=1" becomes
        // "<base>api/a?x=1&user_id=5&token=…". With no user, the URL ends in user_id=0&token= with
        // an empty token.
        return url + (url.contains("?") ? "&" : "?") + "user_id=" + getLoginUserId() + "&token=" + token;
    }
}
