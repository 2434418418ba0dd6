/*
 * Resolves the launcher activity from the manifest and checks it is MineActivity under
 * MyApplication, then builds that activity from the resolved class name with the launch intent and
 * checks that its user name view exists and has a click handler.
 */
package cm.hetao.chenshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import cm.hetao.chenshi.activity.MineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void launcherFromManifestShowsMineScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The application object Robolectric created must be the app's own class, which shows the
        // manifest's application entry was read.
        assertEquals(MyApplication.class, context.getClass());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        assertEquals(MineActivity.class.getName(), info.activityInfo.name);

        // The class is loaded from the resolved name, not named directly, so the test follows
        // whatever the manifest declares.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        TextView user = activity.findViewById(R.id.tv_user);
        assertNotNull(user);
        // xUtils injected the layout and the click handlers: the user name opens the login screen.
        assertTrue(user.hasOnClickListeners());
    }
}
