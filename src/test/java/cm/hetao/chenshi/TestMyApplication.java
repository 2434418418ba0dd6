package cm.hetao.chenshi;

import java.lang.reflect.Field;

import org.xutils.x;

/**
 * Robolectric's application for tests: xUtils keeps the first Application it is given, so each
 * test's new application is handed to it afresh.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
