package ir.cydaro.partakcustomerApp;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void customerLogsInToTheDashboard() throws Exception {
        DashboardActivity dashboard = login("1001", "1234");

        assertEquals("علی رضایی", text(dashboard, R.id.txt_user_fullname));
        assertEquals("آنلاین", text(dashboard, R.id.txt_user_status));
        assertEquals("سرویس یک ماهه 8 مگابیت", text(dashboard, R.id.tv_service));
        assertEquals("02122334455", text(dashboard, R.id.tv_telephone));
        assertEquals("10240مگابایت", text(dashboard, R.id.tv_traphik_total));
        assertEquals("4096مگابایت", text(dashboard, R.id.tv_traphik_remained));
        assertEquals(40, ((ProgressBar) dashboard.findViewById(R.id.prg_teraphik)).getProgress());
        assertEquals("12", text(dashboard, R.id.tv_day_remained));
        assertEquals(40, ((ProgressBar) dashboard.findViewById(R.id.prg_day)).getProgress());
    }
}
