/*
 * Covers login, registration, the Mine start screen and My Info against the shared fake server.
 * The login helper opens LoginActivity, types a mobile and password and taps login; each test then
 * waits on the outcome: the screen finishing with RESULT_OK, a toast, or a started activity. User
 * 1 (mobile 13800000001, password 123456, token "token-zhang") is the known account; an unknown
 * mobile leads to registration. Mine is checked both logged in, for the user's figures, and logged
 * out, where it sends the user to login.
 */
package cm.hetao.chenshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import cm.hetao.chenshi.activity.LoginActivity;
import cm.hetao.chenshi.activity.MineActivity;
import cm.hetao.chenshi.activity.MyInfoActivity;
import cm.hetao.chenshi.activity.OrderDynamicActivity;
import cm.hetao.chenshi.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Log in, register, the start screen and my info. */
public class UserTest extends AppTestBase {

    /**
     * The helper returns straight after the tap, so callers wait on the result themselves.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity activity = start(LoginActivity.class, new Intent());
        type(activity, R.id.et_mobile, mobile);
        type(activity, R.id.et_password, password);
        click(activity, R.id.tv_login);
        return activity;
    }

    @Test
    public void loginWithGoodPasswordSavesUserAndCloses() {
        LoginActivity activity = login("13800000001", "123456");
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, MyApplication.getLoginUserId());
        // kept across restarts
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("user", "");
        assertTrue(saved.contains("token-zhang"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        login("13800000001", "");
        waitForToast("请输入手机号和密码");
        LoginActivity activity = login("13800000001", "bad");
        waitForToast("密码错误");
        // A failed login leaves the logged-in id at 0 and keeps the login screen open.
        assertEquals(0, MyApplication.getLoginUserId());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void loginWithUnknownMobileOpensRegister() {
        LoginActivity activity = login("13900000000", "123456");
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The register screen is opened with type 29, the same extra
        // registerCreatesAccountAndLogsIn starts it with.
        assertEquals(29, next.getIntExtra("type", 0));
    }

    @Test
    public void registerCreatesAccountAndLogsIn() {
        RegisterActivity activity = start(RegisterActivity.class, new Intent().putExtra("type", 29));
        type(activity, R.id.et_mobile, "13900000000");
        type(activity, R.id.et_password, "secret");
        click(activity, R.id.tv_register);
        waitUntil(activity::isFinishing);
        // Users 1 and 2 exist, so the new account gets id 3 and becomes the logged-in user, with
        // its password stored as typed.
        assertEquals(3, MyApplication.getLoginUserId());
        assertEquals("secret", server.find("users", 3, "").getString("password"));
    }

    @Test
    public void mineShowsTheUsersFigures() {
        loginAs(1, "token-zhang");
        MineActivity activity = start(MineActivity.class, new Intent());
        waitForText(activity, R.id.tv_user, "张三");
        assertEquals("黄金会员", text(activity, R.id.tv_vip));
        assertEquals("2027-12-31到期", text(activity, R.id.tv_expirationTime));
        assertEquals("2", text(activity, R.id.tv_number_attention));
        assertEquals("3", text(activity, R.id.tv_number_collect));
        assertEquals("200.0", text(activity, R.id.tv_number_soFar));
        // two unread messages: the unread icon
        waitUntil(() -> shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_message)).getDrawable())
                .getCreatedFromResId() == R.drawable.ico_an_xinxi_bai);

        // My Order opens OrderDynamicActivity at once, with no wait.
        click(activity, R.id.ll_myOrder);
        assertEquals(OrderDynamicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // double back exits
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mineLoggedOutOpensLoginOnceAndGatesEntries() {
        // Logged out, the screen shows the expiry toast and starts login exactly once; the
        // assertNull proves no second start was queued.
        MineActivity activity = start(MineActivity.class, new Intent());
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        waitForToast("您的认证信息已经过期，请重新登录");
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());

        // Tapping a gated entry while logged out also starts login.
        click(activity, R.id.ll_number_soFar);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myInfoShowsTheUser() {
        // My Info loads user 1's name, mobile and membership level.
        loginAs(1, "token-zhang");
        MyInfoActivity activity = start(MyInfoActivity.class, new Intent());
        waitForText(activity, R.id.tv_user, "张三");
        assertEquals("13800000001", text(activity, R.id.tv_mobile));
        assertEquals("黄金会员", text(activity, R.id.tv_vip));
    }
}
