/*
 * Base class for the app's Robolectric tests. Before each test it starts a fresh API server on a
 * free port, points the app's server address at it, and rebinds xUtils to the test's Application;
 * after the test it stops the server. Answers arrive on the server's thread, so the wait helpers
 * pump the main looper in a loop until a condition holds, a set time has passed, or a timeout
 * fails the test. click spaces clicks apart so that every one of them is handled.
 */
package cm.hetao.chenshi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import cm.hetao.chenshi.entity.UserInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/** Starts the API server replacement on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // xUtils keeps the first Application it was given; each test has a new one.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        // The field is static, so it is set with a null owner.
        app.set(null, RuntimeEnvironment.getApplication());
        server = new ApiServer(0).start();
        // Set before any screen starts, so every request in the test goes to this server.
        MyApplication.setServerAddress("http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in as a seeded user (1: 张三, 2: 李四) the way the login screen stores it. */
    protected static void loginAs(int userId, String token) {
        UserInfo user = new UserInfo();
        user.setUser_id(userId);
        user.setToken(token);
        MyApplication.saveUser(user);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs only the main-looper work that is due now; delayed work needs idleFor or the wait
     * loops.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a list shows once the frames after this moment have drawn it (no forced layout). */
    protected static int shownRows(Activity activity, int listId) {
        // 200 ms of looper time lets pending layout and drawing happen, unlike the forced layout
        // used by the test classes' own row helpers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return ((ViewGroup) activity.findViewById(listId)).getChildCount();
    }

    /** Lets the answers of requests already sent arrive and run. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (answers arrive from the server thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall time; each pass runs the due main-looper work, checks the condition,
        // then sleeps 10 ms to give the server thread time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void waitForText(Activity activity, int id, String text) {
        waitUntil(() -> text.equals(text(activity, id)));
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long lastClick;

    /** xUtils drops an @Event click that comes within 300 ms of the one before. */
    protected static void click(View view) {
        // Waiting until 350 ms after the previous click leaves 50 ms to spare over the 300 ms
        // window; lastClick is static, so the spacing also holds across tests in one run.
        long wait = lastClick + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
