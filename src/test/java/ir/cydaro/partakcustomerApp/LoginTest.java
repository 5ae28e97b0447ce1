/*
 * Checks the way into the app and what surrounds the login. These are the splash handing over to
 * the login screen, login success and failure, the remembered-password setting and the password
 * reset. They also include the download of a newer app version found at login. Most tests go
 * through AppTestBase's login(), click() and next(), which settle background tasks and follow the
 * app's own intents. Shared preferences under "CustomerInfo" and Robolectric's toast, notification
 * and intent shadows are where the results are read.
 */
package ir.cydaro.partakcustomerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import ir.cydaro.partakcustomerApp.menu.ForgetPassword;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LoginTest extends AppTestBase {

    @Test
    public void startupShowsItsSplashThenTheLoginScreen() throws Exception {
        // setup() runs the splash through its creation, start and resume, so its own handover is
        // already scheduled.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals("سامانه مشتریان اینترنت", text(startup, R.id.tvSamane));

        Application application = RuntimeEnvironment.getApplication();
        // The test polls up to 100 times every 100 ms, ten seconds in all, because the splash's
        // move to the next screen is not driven by settle().
        for (int i = 0; i < 100 && shadowOf(application).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertNotNull(intent);
        // The intent is resolved through the manifest, the same way next() resolves it.
        assertEquals(LoginActivity.class.getName(),
                application.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertNotNull(login.findViewById(R.id.etUsername));
        assertNotNull(login.findViewById(R.id.etPassword));
        assertEquals("ورود", text(login, R.id.btnLogin));
        assertEquals("فراموشی رمز عبور", text(login, R.id.btn_forget_password));
    }

    @Test
    public void customerLogsInToTheDashboard() throws Exception {
        DashboardActivity dashboard = login("1001", "1234");

        assertEquals("علی رضایی", text(dashboard, R.id.txt_user_fullname));
        assertStatusShows(dashboard, "آنلاین", R.mipmap.ico_user_online);
        assertEquals("سرویس یک ماهه 8 مگابیت", text(dashboard, R.id.tv_service));
        assertEquals("02122334455", text(dashboard, R.id.tv_telephone));
        assertEquals("10240مگابایت", text(dashboard, R.id.tv_traphik_total));
        assertEquals("4096مگابایت", text(dashboard, R.id.tv_traphik_remained));
        // The traffic bar shows the remaining share: 4096 / 10240 = 0.4, so 40. The day bar is
        // also expected at 40.
        assertEquals(40, ((ProgressBar) dashboard.findViewById(R.id.prg_teraphik)).getProgress());
        assertEquals("12", text(dashboard, R.id.tv_day_remained));
        assertEquals(40, ((ProgressBar) dashboard.findViewById(R.id.prg_day)).getProgress());

        // Customer 1002 must show the offline word and icon in the same place.
        assertStatusShows(login("1002", "5678"), "آفلاین", R.mipmap.ico_user_offline);
    }

    /** The status word and its icon stand beside the label, each with a width and on the screen. */
    private static void assertStatusShows(DashboardActivity dashboard, String status, int icon) {
        assertEquals(status, text(dashboard, R.id.txt_user_status));
        ImageView image = (ImageView) dashboard.findViewById(R.id.img_user_status);
        // The shadow records which resource the drawable was created from, so the icon is
        // identified by its resource id.
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        int screen = dashboard.getWindow().getDecorView().getWidth();
        for (View view : new View[]{dashboard.findViewById(R.id.txt_user_status), image}) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Each view needs a positive width and must lie horizontally within the decor view's
            // width.
            assertTrue(view.getWidth() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= screen);
        }
    }

    @Test
    public void wrongPasswordAndDeadServerKeepTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        text(login, R.id.etUsername, "1001");
        text(login, R.id.etPassword, "9999");
        click(login, R.id.btnLogin);
        // A wrong password gets the refusal toast from the server.
        assertEquals("شماره مشتری یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());

        server.stop();
        text(login, R.id.etPassword, "1234");
        click(login, R.id.btnLogin);
        // With the server stopped, the connection-failure toast is shown instead.
        assertEquals("ارتباط با اینترنت برقرار نیست!", ShadowToast.getTextOfLatestToast());
        // The login screen stays open in both cases.
        assertFalse(login.isFinishing());
        // The restart takes a new port that the app is not pointed at.
        server.start(0);
    }

    @Test
    public void rememberedPasswordFillsTheLoginScreenAndExitClearsAnUnrememberedOne() throws Exception {
        DashboardActivity dashboard = login("1001", "1234");
        SharedPreferences customerInfo = dashboard.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        // After a login without remembering, the stored password is an empty string, not a missing
        // key.
        assertEquals("", customerInfo.getString("crmpass", null));
        shadowOf((ListView) dashboard.findViewById(R.id.navList)).performItemClick(1);
        Activity setting = next(dashboard);
        ((CheckBox) setting.findViewById(R.id.chk_user_pass)).setChecked(true);
        click(setting, R.id.btn_save_setting);
        assertEquals("تنظیمات با موفقیت ثبت شد.", ShadowToast.getTextOfLatestToast());

        // Logging in again stores the password under the new setting, so a fresh login screen is
        // filled with both fields.
        dashboard = login("1001", "1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("1001", text(login, R.id.etUsername));
        assertEquals("1234", text(login, R.id.etPassword));

        ((CheckBox) setting.findViewById(R.id.chk_user_pass)).setChecked(false);
        click(setting, R.id.btn_save_setting);
        // Drawer item 3 is the exit entry. Once settled, the stored password is back to an empty
        // string and a new login screen leaves the password blank.
        shadowOf((ListView) dashboard.findViewById(R.id.navList)).performItemClick(3);
        settle();
        assertEquals("", customerInfo.getString("crmpass", null));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(login, R.id.etPassword));
    }

    @Test
    public void forgottenPasswordIsResetOnlyForTheCustomersTelephoneAndMobile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_forget_password);
        ForgetPassword forget = next(login);

        text(forget, R.id.et_telephone, "02122334455");
        text(forget, R.id.et_mobile, "09359876543");
        click(forget, R.id.btn_send_password);
        // A telephone and mobile that do not belong together are refused, and the screen stays
        // open.
        assertEquals("شماره تلفن و موبایل با هم مطابقت ندارند", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        text(forget, R.id.et_mobile, "09121234567");
        click(forget, R.id.btn_send_password);
        // With the matching mobile, the reset is sent by SMS and the screen closes back to login.
        assertEquals("رمز جدید پنل به شماره موبایل شما پیامک شد", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        assertTrue(next(forget) instanceof LoginActivity);
    }

    @Test
    public void anotherVersionOnTheServerIsDownloadedWithItsProgressNotified() throws Exception {
        // The server advertises a version that differs from the app's own, which login notices.
        server.data.put("version", "4.1.0");

        DashboardActivity dashboard = login("1001", "1234");

        NotificationManager manager = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download reports through notification id 1, whose title carries the new version
        // number.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("نسخه جدید 4.1.0 منتشر شد", shadowOf(notification).getContentTitle().toString());
        assertEquals("اتمام دانلود", shadowOf(notification).getContentText().toString());
        File apk = new File(dashboard.getFilesDir(), "partakApp.apk");
        // The whole file is saved in the app's files directory: 64 KiB, or 65536 bytes.
        assertEquals(64 * 1024, apk.length());
        Intent install = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // When the download finishes, an ACTION_VIEW intent for the saved file's URI is started to
        // install it.
        assertEquals(Uri.fromFile(apk), install.getData());
    }
}
