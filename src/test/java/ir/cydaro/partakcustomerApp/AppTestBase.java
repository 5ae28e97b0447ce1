package ir.cydaro.partakcustomerApp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ProviderServer;

/**
 * Starts the provider's stand-in server for each test, points the app at it, and follows the
 * app's own intents from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ProviderServer server;
    private PausedExecutorService executor;

    @Before
    public void startServer() throws Exception {
        server = new ProviderServer("stubs/server/data.json");
        System.setProperty("partak.server", "http://localhost:" + server.start(0));
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopServer() {
        server.stop();
        executor.shutdownNow();
    }

    /** Runs the background tasks and the main looper until nothing is left. */
    protected void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Starts the screen that the activity last asked for, resolved through the manifest. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), intent).setup().get();
        settle();
        return activity;
    }

    /** Logs the customer in from the login screen and returns the dashboard. */
    protected DashboardActivity login(String customerId, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        text(login, R.id.etUsername, customerId);
        text(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        return next(login);
    }

    /** Taps the dashboard's grid item and returns the screen that it opens. */
    protected <T extends Activity> T openItem(DashboardActivity dashboard, int position) throws ClassNotFoundException {
        ((GridView) dashboard.findViewById(R.id.main_grid)).performItemClick(null, position, 0);
        settle();
        return next(dashboard);
    }

    protected static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
