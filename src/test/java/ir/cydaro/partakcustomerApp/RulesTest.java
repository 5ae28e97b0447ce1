/*
 * Checks the rules the app applies without needing a server. One is the Gregorian to Persian date
 * conversion and another is the thousands grouping of amounts, both through Utility directly. The
 * others are how the dashboard's traffic and day bars, the credit screen and the free-charge
 * button react to edge-case customer figures. For those, customer() writes the figures into the
 * "CustomerInfo" preferences and each screen is built fresh with Robolectric, so it reads the
 * figures just written.
 */
package ir.cydaro.partakcustomerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import ir.cydaro.partakcustomerApp.menu.ByService;
import ir.cydaro.partakcustomerApp.menu.RemainDayCredit;
import ir.cydaro.partakcustomerApp.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTestBase {

    @Test
    public void gregorianDatesConvertToThePersianCalendar() {
        // Each pair is parsed and then converted. The cases cover the first day of a year and the
        // last day of two years, one ending on day 30 of month 12 and one on day 29. They also
        // cover the step from month 6, which has 31 days, into month 7.
        String[][] days = {
                {"2021-03-21", "1400/01/01"},
                {"2021-03-20", "1399/12/30"},
                {"2020-03-19", "1398/12/29"},
                {"2023-09-22", "1402/06/31"},
                {"2023-09-23", "1402/07/01"},
        };
        for (String[] day : days) {
            assertEquals(day[1], Utility.parseDateToPersian(Utility.parseDate(day[0], "yyyy-MM-dd")));
        }
    }

    @Test
    public void amountsAreGroupedByThousandsAndTextThatIsNoNumberThrows() {
        assertEquals("1,500,000", Utility.convertStringFormatToCurrency("1500000"));
        assertEquals("999", Utility.convertStringFormatToCurrency("999"));
        // A negative amount keeps its sign in front of the grouped digits.
        assertEquals("-2,500", Utility.convertStringFormatToCurrency("-2500"));
        // Text that is not a number makes the BigDecimal constructor throw NumberFormatException.
        assertThrows(NumberFormatException.class, () -> Utility.convertStringFormatToCurrency("نامشخص"));
    }

    @Test
    public void trafficAndDayBarsTellUnlimitedAndUnknownServicesAndNoTotalDays() {
        // Arguments run total traffic, remaining traffic, service type, total days, remaining
        // days. A total of 0 reads as unlimited, the traffic bar shows 100, and 0 of 30 days gives
        // an empty day bar.
        customer("0", "51200", "POST", "30", "0");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("سرویس نامحدود", text(dashboard, R.id.tv_traphik_total));
        assertEquals(100, ((ProgressBar) dashboard.findViewById(R.id.prg_teraphik)).getProgress());
        assertEquals(0, ((ProgressBar) dashboard.findViewById(R.id.prg_day)).getProgress());
        RemainDayCredit credit = Robolectric.buildActivity(RemainDayCredit.class).setup().get();
        assertEquals("سرویس نامحدود", text(credit, R.id.tv_traphik_remained));
        // The POST type code gets the postpaid label.
        assertEquals("پس پرداخت", text(credit, R.id.tv_service_type));

        // A total of -1 reads as unknown, 30 of 30 days fills the day bar, and PRE gets the
        // unknown-type label here.
        customer("-1", "0", "PRE", "30", "30");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("سرویس نامشخص", text(dashboard, R.id.tv_traphik_total));
        assertEquals(100, ((ProgressBar) dashboard.findViewById(R.id.prg_day)).getProgress());
        credit = Robolectric.buildActivity(RemainDayCredit.class).setup().get();
        assertEquals("سرویس نامشخص", text(credit, R.id.tv_traphik_remained));
        assertEquals("نامشخص", text(credit, R.id.tv_service_type));

        // With zero total days, the remaining 5 days are still shown on both screens.
        customer("0", "0", "POST", "0", "5");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("سرویس نامحدود", text(dashboard, R.id.tv_traphik_total));
        assertEquals("5", text(dashboard, R.id.tv_day_remained));
        credit = Robolectric.buildActivity(RemainDayCredit.class).setup().get();
        assertEquals("سرویس نامحدود", text(credit, R.id.tv_traphik_remained));
        assertEquals("5روز", text(credit, R.id.tv_day_remained));
        // A remaining traffic of -1 alongside a total of -1 is still reported as unknown on both
        // screens.
        customer("-1", "-1", "PRE", "30", "30");
        assertEquals("سرویس نامشخص", text(Robolectric.buildActivity(DashboardActivity.class).setup().get(), R.id.tv_traphik_total));
        assertEquals("سرویس نامشخص", text(Robolectric.buildActivity(RemainDayCredit.class).setup().get(), R.id.tv_traphik_remained));
    }

    @Test
    public void freeChargeIsOfferedOnlyWithNoDaysOrNoWholeMegabyteLeft() {
        // The button shows when less than one whole megabyte is left: 0.75 shows it, while 3.9
        // with 5 days left hides it.
        customer("10240", "0.75", "PRE", "30", "5");
        assertEquals(View.VISIBLE, freeChargeButton());
        customer("10240", "3.9", "PRE", "30", "5");
        assertEquals(View.GONE, freeChargeButton());
        // Zero days left shows the button again, even with 3.9 MB.
        customer("10240", "3.9", "PRE", "30", "0");
        assertEquals(View.VISIBLE, freeChargeButton());
    }

    private static int freeChargeButton() {
        // One service string is passed in the intent, so ByService can be built without asking the
        // server.
        Intent intent = new Intent().putExtra("serviceList", new String[]{"[11, سرویس, 1500000]"});
        Activity select = Robolectric.buildActivity(ByService.class, intent).setup().get();
        return select.findViewById(R.id.btn_active_free_charge).getVisibility();
    }

    private static void customer(String totalCredit, String remainCredit, String serviceType, String totalDay, String remainDays) {
        // commit() writes synchronously, so the next activity built reads these values. Deposit
        // and time traffic are fixed at 0 and reserve at the text "null".
        RuntimeEnvironment.getApplication().getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE).edit()
                .putString("totalCredit", totalCredit).putString("remainCredit", remainCredit)
                .putString("serviceType", serviceType).putString("totalDay", totalDay)
                .putString("remainDays", remainDays).putString("deposit", "0").putString("remainTimeTraphic", "0")
                .putString("reserve", "null").commit();
    }
}
