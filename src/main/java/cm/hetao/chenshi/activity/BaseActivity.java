/*
 * Base screen that every activity here extends. onCreate registers the screen with MyApplication,
 * runs xUtils injection to set the layout and fill the annotated views, and then calls the
 * subclass's initViews. Inside initViews a subclass calls setMode, which records the mode and
 * shows back, prompt, add or more controls; after that it sets the texts and listeners. The parse
 * helpers read server replies keyed by an integer "success": 1 carries "data", 0 and 3 carry
 * "errors", and 2 means an expired session, which opens login once until the next onResume. It
 * also provides navigation gated on login, double-back exit in MODE_MAIN, RecyclerView setup and
 * rounded background drawables.
 */
package cm.hetao.chenshi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.util.CommonUtils;
import cm.hetao.chenshi.util.AppLog;
import cm.hetao.chenshi.util.ToastUtil;

import com.alibaba.fastjson.JSON;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 退出标志
     */
    protected boolean exitArmed;
    /**
     * These share the values 0 and 1 with MODE_PLAIN and MODE_MAIN, and setMode compares by value,
     * so passing MODE_BLANK acts exactly like MODE_PLAIN.
     */
    final int MODE_BLANK = 0, MODE_HOME_ALT = 1;
    public ImageView extraImageView = null;
    protected Context context = this;
    protected ImageView moreButton, backButton;
    /**
     * Modes are plain ints compared by value in setMode and dispatchKeyEvent; a value that no
     * branch matches is only stored in currentMode.
     */
    protected int MODE_PLAIN = 0;
    protected int MODE_MAIN = 1;
    protected int MODE_BACK = 2;
    protected int MODE_BACK_MORE = 201;
    protected int MODE_THREE = 3;
    protected int MODE_FOUR = 4;
    protected int MODE_FIVE = 5;
    protected int MODE_SIX = 6;
    protected int MODE_SEVEN = 7;
    protected int MODE_EIGHT = 8;
    protected int MODE_BACK_PROMPT = 9;
    protected int MODE_BACK_ADD = 101;
    protected int MODE_TEN = 10;
    protected int MODE_CUSTOM_102 = 102;


    /**
     * Only MODE_MAIN changes key handling; the default MODE_PLAIN (0) leaves the back key to the
     * framework.
     */
    protected int currentMode = MODE_PLAIN;


    protected TextView captionText, subtitleText;
    protected ImageView leftImage, rightImage,secondaryImage , tertiaryImage ,addButton;
    protected RelativeLayout headerLayout;
    protected LinearLayout bottomLayout = null;
    /**
     * Clears exitArmed when the message that handleBackPress posts arrives, 2000 ms after the
     * first back press. The no-argument Handler uses the looper of the thread that builds the
     * activity.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitArmed = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which xUtils calls from
        // @ContentView during the injection below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registers the screen so that finishAll in handleBackPress can close it.
        MyApplication.getInstance().addActivity(this);
        try {
            // An injection failure is only logged; initViews still runs, and the view fields it
            // expects stay null.
            x.view().inject(this);
        } catch (Exception e) {
            AppLog.error(e.toString());
        }
        // Runs last so that subclasses find the layout and the injected views ready.
        initViews();
    }

    protected abstract void initViews();

    private Toolbar toolbar = null;

    public interface MoreClickListener {
        void onMoreClick();
    }

    public interface BackClickListener {
        void onBackClick();
    }
    public interface PromptClickListener {
        void onPromptClick();
    }

    private MoreClickListener moreListener;
    private BackClickListener backListener;
    private PromptClickListener promptListener;
    /**
     * Starts false, and setupBackButton calls backListener only while it is true.
     */
    private boolean backListenerEnabled = false;

    @Override
    protected void onResume() {
        // Clearing the flag lets a later expired-session reply open the login screen again.
        loginStarted = false;
        // 设置屏幕方向
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait is forced only when it isn't already set, and the pan soft-input mode is
            // set only in that same case.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 当键盘开启之后，自动上推
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onResume();
    }

    /**
     * 设置模式
     *
     * @param mode 模式
     */
    protected void setMode(int mode) {
        // Stored before the branches, so dispatchKeyEvent sees the mode even when no branch
        // matches it.
        currentMode = mode;
        if (mode == MODE_PLAIN) {
            setupBackButton(false);
        } else if (mode == MODE_BACK) {
            setupBackButton(true);
        } else if (mode == MODE_SIX) {
            setupBackButton(true);
        } else if (mode == MODE_THREE) {
            setupBackButton(false);
        } else if (mode == MODE_FOUR) {
            setupBackButton(false);
        } else if (mode == MODE_FIVE) {
            setupBackButton(true);
        } else if (mode == MODE_MAIN) {
            // 主模式不设置返回键
        } else if (mode == MODE_SEVEN) {
         setupBackButton(false);
        } else if (mode == MODE_BACK_PROMPT) {
            setupBackButton(true);
            setupPromptView();
        } else if (mode == MODE_EIGHT) {
            setupBackButton(true);
        } else if (mode ==MODE_BACK_ADD) {
            setupBackButton(true);
            showAddButton();
        }else if (mode ==MODE_CUSTOM_102) {
            setupBackButton(true);
        }else if (mode ==MODE_BACK_MORE) {
            setupBackButton(true);
            setupMoreButton();
        }
    }

    private TextView promptText ;
    private BaseActivity setupPromptView(){
        // promptText stays null until this runs. A click plays the elastic animation and then
        // calls promptListener.
        promptText = findViewById(R.id.tvPrompt);
        promptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.skydoves.elasticviews.ElasticAction.doAction(view, 400, 0.85f, 0.85f);
                promptListener.onPromptClick();
            }
        });
        return this;
    }

    /**
     * Returns this so visibility and text can be chained.
     */
    public BaseActivity setPromptVisibility(int visibility){
        promptText.setVisibility(visibility);
        return this;
    }

    public BaseActivity setPromptText(String text){
        promptText.setText(text);
        return this;
    }

    public void setPromptListener(PromptClickListener promptListener) {
        this.promptListener = promptListener;
    }

    /**
     * 设置更多按钮
     */
    public BaseActivity setupMoreButton() {
        moreButton = findViewById(R.id.imgMore);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.skydoves.elasticviews.ElasticAction.doAction(view, 400, 0.85f, 0.85f);
                // moreListener is called without a null check, so MODE_BACK_MORE screens need
                // setMoreListener.
                moreListener.onMoreClick();
            }
        });
        return this;
    }

    /**
     * 设置imageview
     */
    public BaseActivity setMoreImageResource(int resId) {
         // Needs moreButton, which only setupMoreButton assigns.
         moreButton.setImageResource(resId);
            return this;
    }
    /**
     * 设置右按钮点击事件的监听器
     */
    public void setMoreListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }
    /**
     * 设置标题
     *
     * @param caption String
     */
    public void setCaption(String caption) {
        // Also looks up the toolbar but does not make it the action bar; setupToolbar does that.
        toolbar = findViewById(R.id.toolbar);
        captionText = findViewById(R.id.txtCaption);
        captionText.setText(caption);
        captionText.setVisibility(View.VISIBLE);
    }


    /**
     * 设置toolbar是否可见
     */
    protected void setupToolbar(boolean visible) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (visible) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题左侧返回键
     */
    protected void setupBackButton(boolean visible) {
        // Each call finds the back button again and replaces its listener. A click plays the
        // animation, calls backListener only when backListenerEnabled is true, and then finishes
        // the activity in every case.
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.skydoves.elasticviews.ElasticAction.doAction(view, 400, 0.85f, 0.85f);
                if (backListenerEnabled) {
                    backListener.onBackClick();
                }
                finish();
            }
        });
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示添加按钮
     */
    protected void showAddButton() {
        addButton = findViewById(R.id.btnAdd);
        addButton.setVisibility(View.VISIBLE);
    }

    /**
     * 开始activity
     *
     * @param cls 指定的activity
     */
    protected void navigateTo(Class cls) {
        // The class is resolved against context, which is this activity.
        Intent intent = new Intent();
        intent.setClass(context, cls);
        startActivity(intent);
    }

    /**
     * 开始activity并携带数据
     *
     * @param intent 携带的数据
     * @param cls    指定的activity
     */
    protected void navigateTo(Intent intent, Class cls) {
        intent.setClass(context, cls);
        startActivity(intent);
    }

    /**
     * 提示
     *
     * @param message String
     */
    protected static void showMessage(String message) {
        // Static so it can be called from anywhere. null, "" and "-1" show nothing; any other text
        // is shown as a toast.
        if (message != null && !message.equals("-1") && !message.equals("")) {
            ToastUtil.showToast(message);
        }

    }

    /**
     * 如果登录了，跳转到需要登录才能访问的界面，如果没登录，则打开登陆界面
     *
     * @param cls 指定的activity
     */
    protected void navigateIfLoggedIn(Class cls) {
        // A user id of 0 counts as logged out; the login screen is started plainly, not for a
        // result.
        if (MyApplication.getLoginUserId() == 0) {
            navigateTo(LoginActivity.class);
        } else {
            navigateTo(cls);
        }
    }

    /**
     * 如果登录了，跳转到需要登录才能访问的界面，如果没登录，则打开登陆界面
     *
     * @param intent 携带的数据
     * @param cls    指定的activity
     */
    protected void navigateIfLoggedIn(Intent intent, Class cls) {
        // In the logged-out branch the given intent and its extras are dropped.
        if (MyApplication.getLoginUserId() == 0) {
            navigateTo(LoginActivity.class);
        } else {
            navigateTo(intent, cls);
        }
    }

    /**
     * Several requests can answer "expired" at once: the login screen opens once until this
     * screen is resumed again.
     */
    private boolean loginStarted = false;

    /**
     * The parse helpers call this with request code 99 when a reply reports an expired session.
     */
    protected void startLoginForResult(int requestCode) {
        if (loginStarted) {
            return;
        }
        loginStarted = true;
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 双击退出
     *
     * @param event KeyEvent
     * @return boolean
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret;
        // Only the back key's down event in MODE_MAIN is intercepted. Returning false without
        // calling super keeps the default back handling from finishing the screen. Every other
        // event, and every other mode, goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && currentMode == MODE_MAIN) {
            handleBackPress();
            ret = false;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    public void handleBackPress() {
        // The first press arms the flag, shows a toast and schedules the disarm 2000 ms later. A
        // second press inside that window finishes this screen and every activity registered with
        // MyApplication.
        if (!exitArmed) {
            exitArmed = true;
            /*
              创建时使用的Context对象，应该使用getApplication或者当前活动的Context对象
             */
            Toast.makeText(getApplicationContext(), R.string.app_exit
                    , Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            MyApplication.getInstance().finishAll();
        }
    }

    /**
     * 解析返回来的json
     *
     * @param response json字符串
     * @param <T>      对象
     * @return Object
     */
    public <T> T parseResponse(String response, Class<T> clazz) {
        // Returns the "data" object for success 1, or null if the field is absent. Codes 0 and 3
        // toast and log "errors", code 2 toasts and asks for login, and any other code returns
        // null silently. Example: {"success":1} gives null, not an empty object.
        T data = null;

        try {
            JSONObject object = new JSONObject(response);

            if (object.getInt("success") == 1) {
                if (object.has("data")) {
                    // Only org.json's JSONException is caught below, so a fastjson failure here
                    // reaches the caller.
                    data = JSON.parseObject(object.getString("data"), clazz);
                }

            } else if (object.getInt("success") == 0) {
                String errorString = object.getString("errors");
                ToastUtil.showToast(errorString);
                AppLog.error(errorString);
            } else if (object.getInt("success") == 2) {
                ToastUtil.showToast("您的认证信息已经过期，请重新登录");
                // startLoginForResult ignores repeats until the next onResume, so several expired
                // replies open one login screen.
                startLoginForResult(99);
            } else if (object.getInt("success") == 3) {
                String errorString = object.getString("errors");
                ToastUtil.showToast(errorString);
                AppLog.error(errorString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(e.toString());
            AppLog.error(e.toString());
        }

        return data;

    }

    /**
     * 解析返回来的json，success为3时跳转到注册界面
     *
     * @param response json字符串
     * @param <T>      对象
     * @return Object
     */
    public <T> T parseResponseOrRegister(String response, Class<T> clazz) {
        // Same as parseResponse except for code 3, which shows no toast and opens RegisterActivity
        // with the extra type set to 29.
        T data = null;

        try {
            JSONObject object = new JSONObject(response);

            if (object.getInt("success") == 1) {
                if (object.has("data")) {
                    data = JSON.parseObject(object.getString("data"), clazz);
                }

            } else if (object.getInt("success") == 0) {
                String errorString = object.getString("errors");
                ToastUtil.showToast(errorString);
                AppLog.error(errorString);
            } else if (object.getInt("success") == 2) {
                ToastUtil.showToast("您的认证信息已经过期，请重新登录");
                startLoginForResult(99);
            } else if (object.getInt("success") == 3) {
                Intent intent = new Intent();
                intent.setClass(context, RegisterActivity.class);
                intent.putExtra("type", 29);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(e.toString());
            AppLog.error(e.toString());
        }

        return data;
    }

    /**
     * 把返回来的json取data字段的String值
     *
     * @param response json字符串
     * @return 取data字段的String值
     */
    public String parseDataString(String response) {
        // Returns the "data" text unparsed for success 1, leaving element typing to the caller.
        // Code 3 and unknown codes return null without a toast.
        String dataString = null;
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("success") == 1) {
                if (object.has("data")) {
                    dataString = object.getString("data");

                }

            } else if (object.getInt("success") == 0) {
                String errorString = object.getString("errors");
                AppLog.error(errorString);
                ToastUtil.showToast(errorString);
            } else if (object.getInt("success") == 2) {
                ToastUtil.showToast("您的认证信息已经过期，请重新登录");
                startLoginForResult(99);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(e.toString());
            AppLog.error(e.toString());
        }


        return dataString;
    }

    /**
     * 把返回来的json取success字段的int值
     *
     * @param response json字符串
     * @return 取success字段的int值
     */
    public int parseSuccessCode(String response) {
        // Returns the success code itself. 0 comes back both when the field is absent or the reply
        // can't be parsed and when the server sends 0, so callers can't tell these apart.
        int success = 0;
        try {
            JSONObject object = new JSONObject(response);

            if (object.has("success")) {
                success = object.getInt("success");

                if (object.getInt("success") == 1) {
                    // 成功时不做处理
                } else if (object.getInt("success") == 0) {
                    String errorString = object.getString("errors");
                    ToastUtil.showToast(errorString);
                    AppLog.error(errorString);
                } else if (object.getInt("success") == 2) {
                    ToastUtil.showToast("您的认证信息已经过期，请重新登录");
                    startLoginForResult(99);
                } else if (object.getInt("success") == 3) {
                    String errorString = object.getString("errors");
                    ToastUtil.showToast(errorString);
                    AppLog.error(errorString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(e.toString());
            AppLog.error(e.toString());
        }

        return success;

    }


    /**
     * @param recyclerView 设置返回的itemView布局
     * @param spanCount    0为LinearLayout布局，其他代表GridLayoutManager布局
     * @param overScrollOrientation 1为水平回弹，2为垂直回弹，其他不设置
     */
    public void setupRecyclerView(RecyclerView recyclerView, int spanCount, int overScrollOrientation) {
        // spanCount 0 gives a vertical linear list; any other value gives a grid with that many
        // columns, so 3 gives three columns.
        if (spanCount == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        }
        // 1 adds horizontal overscroll, 2 adds vertical overscroll, and any other value adds none.
        switch (overScrollOrientation) {
            case 0:
                break;
            case 1:
                OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
                break;
            case 2:
                OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
                break;
        }

    }

    /**
     * 以LinearLayout布局设置水平滑动还是垂直滑动
     *
     * @param mode 1为水平， 2为垂直
     */
    protected void setupRecyclerView(RecyclerView recyclerView, int mode) {
        // mode is the scroll direction of the linear list and of its overscroll.
        setupRecyclerView(recyclerView, 0, mode);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(mode == 1 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
    }


    /**
     * 设置recyclerView为LinearLayout布局
     */
    protected void setupRecyclerView(RecyclerView recyclerView) {
        // Vertical linear list with no overscroll.
        setupRecyclerView(recyclerView, 0, 0);
    }
    /**
     * 创建带边框的GradientDrawable
     */
    protected GradientDrawable createRoundedStrokeDrawable(int colorResId , int rounded ,int strokeWidth ,int strokeColorResId){
        // If the fill color lookup throws, for example on a missing resource, the error is logged
        // and null is returned. If only the stroke color fails, the drawable comes back with fill
        // and corners but no stroke.
        GradientDrawable drawable = null;
        try {
            int color = ContextCompat.getColor(x.app(),colorResId);
            drawable = new GradientDrawable();
            drawable.setColor(color);
            // Both sizes are in dp: rounded is the corner radius and strokeWidth the stroke width,
            // e.g. strokeWidth = 1 draws a 1dp border.
            drawable.setCornerRadius(CommonUtils.dipToPx(rounded));
            int strokeColor = ContextCompat.getColor(x.app() , strokeColorResId);
            drawable.setStroke(CommonUtils.dipToPx(strokeWidth) , strokeColor);
        }catch (Exception ex){
            AppLog.error(ex.toString());
        }
        return drawable;
    }

    /**
     * Fill and dp corner radius only; returns null if the color lookup throws.
     */
    protected GradientDrawable createRoundedDrawable(int colorResId , int rounded ){
        GradientDrawable drawable = null;
        try {
            int color = ContextCompat.getColor(x.app(),colorResId);
            drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(CommonUtils.dipToPx(rounded));
        }catch (Exception ex){
            AppLog.error(ex.toString());
        }
        return drawable;
    }

}
