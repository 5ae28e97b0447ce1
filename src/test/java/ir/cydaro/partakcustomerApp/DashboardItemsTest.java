/*
 * Walks through each dashboard grid item for a logged-in customer and checks what the opened
 * screen shows against the server's stub data. Positions 0 to 12 follow the order of Utility.menu.
 * Each test goes through login(), then openItem(), and then click() or next(). These helpers
 * settle the paused background executor and the main looper, so every assertion sees finished
 * server calls. Some tests change server.data or stop the server partway through to drive the
 * empty, refused and offline branches.
 */
package ir.cydaro.partakcustomerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import ir.cydaro.partakcustomerApp.menu.ActiveReservedService;
import ir.cydaro.partakcustomerApp.menu.ByService;
import ir.cydaro.partakcustomerApp.menu.ByTimeTraffic;
import ir.cydaro.partakcustomerApp.menu.ByTraffic;
import ir.cydaro.partakcustomerApp.menu.ChangeNetPassword;
import ir.cydaro.partakcustomerApp.menu.RemainDayCredit;
import ir.cydaro.partakcustomerApp.util.Utility;
import ir.cydaro.partakcustomerApp.view.WebViewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DashboardItemsTest extends AppTestBase {

    @Test
    public void daysAndTrafficLeftShowTheCustomersFigures() throws Exception {
        // Customer 1001's figures come from the server's stub data; the unit is appended to the
        // number without a space.
        RemainDayCredit screen = openItem(login("1001", "1234"), 0);

        assertEquals("10240مگابایت", text(screen, R.id.tv_traphik_total));
        assertEquals("4096مگابایت", text(screen, R.id.tv_traphik_remained));
        assertEquals("500مگابایت", text(screen, R.id.tv_traphik_deposit));
        assertEquals("12روز", text(screen, R.id.tv_day_remained));
        assertEquals("پیش پرداخت", text(screen, R.id.tv_service_type));
        assertEquals("سرویس سه ماهه 16 مگابیت", text(screen, R.id.tv_reserve));
        // The time-traffic days line stays hidden for this customer.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_day_remained_time_traphic).getVisibility());
    }

    @Test
    public void netPasswordChangesOnlyWithTheRightOldOne() throws Exception {
        ChangeNetPassword screen = openItem(login("1001", "1234"), 1);

        // With a wrong old password the server's refusal shows up as a toast.
        text(screen, R.id.oldPassword, "wrong");
        text(screen, R.id.newPassword, "new1001");
        click(screen, R.id.btnChangePassword);
        assertEquals("رمز فعلی اشتباه است", ShadowToast.getTextOfLatestToast());

        // The new password field still holds its earlier value, so only the old one changes
        // between the two attempts.
        text(screen, R.id.oldPassword, "net1001");
        click(screen, R.id.btnChangePassword);
        assertEquals("رمز اینترنت با موفقیت تغییر کرد", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the same tap takes the connection-failure path.
        server.stop();
        click(screen, R.id.btnChangePassword);
        assertEquals("ارتباط با اینترنت برقرار نیست!", ShadowToast.getTextOfLatestToast());
        // The restart takes a fresh port that is not written to the system property, so the app
        // never reaches it again in this test.
        server.start(0);
    }

    @Test
    public void usageReportDrawsTheWeekWithEachDateUnderItsPointReadably() throws Exception {
        Activity report = openItem(login("1001", "1234"), 2);
        LinearLayout container = report.findViewById(R.id.chart);
        // The chart view is the container's first child.
        View chart = container.getChildAt(0);
        // The chart leaves its margins transparent: its labels stand on the container, else on the light window.
        float ground = Color.luminance(container.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) container.getBackground()).getColor() : Color.WHITE);

        List<Float> points = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        List<Float> textX = new ArrayList<>();
        List<Float> contrasts = new ArrayList<>();
        // The chart is laid out at a fixed 1000 by 800, so its drawing coordinates do not depend
        // on the screen size.
        chart.layout(0, 0, 1000, 800);
        // The canvas subclass records the draw calls instead of checking pixels: circles give the
        // x of each point and texts give their string and x.
        chart.draw(new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                points.add(cx);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                textX.add(x);
                float luminance = Color.luminance(paint.getColor());
                // This is the ratio (lighter + 0.05) / (darker + 0.05). Black on white gives 1.05
                // / 0.05 = 21, and text of luminance 0.2 on white gives 1.05 / 0.25 = 4.2.
                contrasts.add((Math.max(luminance, ground) + 0.05f) / (Math.min(luminance, ground) + 0.05f));
            }
        });

        // Seven circles are expected, one for each day of the week shown.
        assertEquals(7, points.size());
        String[] days = {"1405/09/19", "1405/09/20", "1405/09/21", "1405/09/22", "1405/09/23", "1405/09/24", "1405/09/25"};
        for (int i = 0; i < days.length; i++) {
            // Each date label must be drawn at its point's x, within 0.01. If a label is missing,
            // indexOf gives -1 and get throws.
            assertEquals(points.get(i), textX.get(texts.indexOf(days[i])), 0.01);
        }
        assertTrue(texts.contains("1310"));
        for (int i = 0; i < texts.size(); i++) {
            // Every drawn text, whether a date, a value or any other label, must reach a ratio of
            // at least 3.
            assertTrue(texts.get(i) + " reads at contrast " + contrasts.get(i), contrasts.get(i) >= 3);
        }
    }

    @Test
    public void boughtServiceIsPaidOnItsOrdersPaymentPage() throws Exception {
        ByService select = openItem(login("1001", "1234"), 3);
        // Customer 1001 has days and traffic left, so no free charge is offered.
        assertEquals(View.GONE, select.findViewById(R.id.btn_active_free_charge).getVisibility());
        ((NumberPicker) select.findViewById(R.id.service_picker)).setValue(1);
        click(select, R.id.btn_create_factor_service);
        Activity factor = next(select);

        assertEquals("سرویس سه ماهه 16 مگابیت", text(factor, R.id.txt_service_name));
        assertEquals("4,000,000 ریال", text(factor, R.id.txt_price));
        assertEquals("300,000 ریال", text(factor, R.id.txt_abonman));
        assertEquals("387,000 ریال", text(factor, R.id.txt_tax));
        // The payable total is price plus subscription fee plus tax: 4,000,000 + 300,000 + 387,000
        // = 4,687,000. The tax is 9% of 4,300,000.
        assertEquals("4,687,000 ریال", text(factor, R.id.txt_pay_price));

        click(factor, R.id.btn_pay_factor);
        WebViewActivity payment = next(factor);
        // The security code is the MD5 of the salt-wrapped number (1001 + 7001) * 2 = 16004. The
        // expected URL is built with the same Utility method the app is checked against.
        String secCode = Utility.makeMD5("SALT_PREFIX" + (1001 + 7001) * 2 + "SALT_SUFFIX");
        assertEquals(Utility.generatePaymentLink(secCode, "7001", "1001"),
                shadowOf((WebView) payment.findViewById(R.id.webView)).getLastLoadedUrl());

        // Leaving the payment page while order 7001 is still unpaid gives the not-paid toast and
        // finishes the page.
        payment.onBackPressed();
        settle();
        assertEquals("پرداخت سفارش 7001 انجام نشده است", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void freeChargeIsOfferedAndGrantedWithNoDaysLeft() throws Exception {
        ByService select = openItem(login("1002", "5678"), 3);

        click(select, R.id.btn_active_free_charge);
        assertEquals("شارژ رایگان برای شما فعال شد", ShadowToast.getTextOfLatestToast());

        // With no services on sale and zero days left, a fresh login lets the app read the changed
        // data.
        server.data.put("services", new JSONArray());
        server.data.getJSONArray("customers").getJSONObject(1).put("remaindays", 0);
        select = openItem(login("1002", "5678"), 3);
        assertEquals("سرویسی برای فروش نیست", text(select, R.id.tv_message));
        // The toast is reset so that the next assertion cannot pass on the earlier free-charge
        // toast.
        ShadowToast.reset();
        click(select, R.id.btn_active_free_charge);
        assertEquals("شارژ رایگان برای شما فعال شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boughtTrafficIsPaidAndTheUnlimitedServiceIsRefused() throws Exception {
        ByTraffic select = openItem(login("1001", "1234"), 4);
        click(select, R.id.btn_create_factor_traffic);
        Activity factor = next(select);
        assertEquals("ترافیک 10 گیگابایت", text(factor, R.id.txt_service_name));
        assertEquals("272,500 ریال", text(factor, R.id.txt_pay_price));

        click(factor, R.id.btn_pay_factor);
        WebViewActivity payment = next(factor);
        // Marking the order paid before going back turns the toast into the success message.
        server.markPaid("7001");
        payment.onBackPressed();
        settle();
        assertEquals("پرداخت سفارش 7001 با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());

        select = openItem(login("1002", "5678"), 4);
        assertEquals("سرویس شما نامحدود است و به ترافیک نیاز ندارد", text(select, R.id.tv_message));
        // For customer 1002's unlimited service the traffic picker is hidden and only the message
        // is shown.
        assertEquals(View.GONE, select.findViewById(R.id.traffic_picker).getVisibility());
    }

    @Test
    public void boughtTimeTrafficGetsItsFactor() throws Exception {
        ByTimeTraffic select = openItem(login("1001", "1234"), 5);
        click(select, R.id.btn_create_factor_traffic);
        Activity factor = next(select);

        assertEquals("ترافیک شبانه 20 گیگابایت", text(factor, R.id.txt_service_name));
        assertEquals("327,000 ریال", text(factor, R.id.txt_pay_price));
    }

    @Test
    public void serviceHistoryAndInboxListTheirDatesInThePersianCalendar() throws Exception {
        // The inbox message is changed before login so the app fetches the new text. Its comma
        // must survive whole into the row.
        server.data.getJSONArray("customers").getJSONObject(0).getJSONArray("messages").getJSONObject(0)
                .put("sms", "سرویس شما تمدید شد, سپاس");
        DashboardActivity dashboard = login("1001", "1234");

        ListView history = (ListView) openItem(dashboard, 6).findViewById(R.id.service_history_list_view);
        // The adapter builds row 1 directly, so the list does not have to lay out its rows.
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("خرید ترافیک", text(row, R.id.txt_salestype_name).trim());
        // The service date is shown in the Persian calendar as year/month/day.
        assertEquals("1400/01/01", text(row, R.id.txt_date));

        ListView inbox = (ListView) openItem(dashboard, 8).findViewById(R.id.message_inbox_list_view);
        row = inbox.getAdapter().getView(0, null, inbox);
        assertEquals("سرویس شما تمدید شد, سپاس", text(row, R.id.txt_message).trim());
        assertEquals("1405/09/14", text(row, R.id.txt_date));
    }

    @Test
    public void billingHistoryShowsTheGroupedTotals() throws Exception {
        Activity billing = openItem(login("1001", "1234"), 7);

        assertEquals("علی رضایی", text(billing, R.id.txt_customer_name));
        assertEquals("3,000,000 ریال", text(billing, R.id.txt_total_pay));
        assertEquals("2,016,500 ریال", text(billing, R.id.txt_total_sales));
        // The remaining credit is payments minus sales: 3,000,000 - 2,016,500 = 983,500.
        assertEquals("983,500 ریال", text(billing, R.id.txt_remained_credit));
    }

    @Test
    public void itemNineSaysItIsBeingUpdated() throws Exception {
        DashboardActivity dashboard = login("1001", "1234");
        ((android.widget.GridView) dashboard.findViewById(R.id.main_grid)).performItemClick(null, 9, 0);

        assertEquals("درحال بروزرسانی!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketGetsItsNumberAndAnEmptySubjectIsRefused() throws Exception {
        Activity ticket = openItem(login("1001", "1234"), 10);

        // Only the body is filled in, so the empty subject is refused.
        text(ticket, R.id.txt_body, "اینترنت قطع است");
        click(ticket, R.id.btn_send_ticket);
        assertEquals("موضوع و متن تیکت را وارد کنید", ShadowToast.getTextOfLatestToast());

        text(ticket, R.id.txt_subject, "قطعی");
        click(ticket, R.id.btn_send_ticket);
        // The ticket number in the toast is the one the server hands out.
        assertEquals("تیکت شما با شماره 301 ثبت شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reservedServiceIsActivatedOrItsAbsenceTold() throws Exception {
        ActiveReservedService reserved = openItem(login("1001", "1234"), 11);
        assertEquals("سرویس سه ماهه 16 مگابیت", text(reserved, R.id.txt_active_service));
        assertEquals("90 روز", text(reserved, R.id.txt_remain_day));

        click(reserved, R.id.btn_active_reserve_service);
        assertEquals("سرویس رزرو سرویس سه ماهه 16 مگابیت فعال شد", ShadowToast.getTextOfLatestToast());
        // After activation the app returns to the dashboard.
        assertTrue(next(reserved) instanceof DashboardActivity);

        reserved = openItem(login("1002", "5678"), 11);
        assertEquals("سرویس رزروی ندارید", text(reserved, R.id.tv_failed_message));
        // Customer 1002 has no reserved service: the failure message is shown and the info block
        // is hidden.
        assertEquals(View.GONE, reserved.findViewById(R.id.layout_info).getVisibility());
    }

    @Test
    public void speedTestMeasuresTheDownload() throws Exception {
        Activity speedTest = openItem(login("1001", "1234"), 12);
        // settle() runs the speed-test task on the paused executor, so the download really happens
        // against the test server before the assertion.
        click(speedTest, R.id.btn_speed_test);

        // The pattern needs ASCII digits with exactly one decimal, followed by the unit.
        assertTrue(text(speedTest, R.id.tv_speed).matches("\\d+\\.\\d کیلوبایت بر ثانیه"));
    }

    @Test
    public void drawerOpensSettingsAndAboutAndExitAsksFirst() throws Exception {
        DashboardActivity dashboard = login("1001", "1234");
        ListView drawer = (ListView) dashboard.findViewById(R.id.navList);

        // Drawer position 1 opens settings, 2 opens the about screen and 3 asks before exiting.
        shadowOf(drawer).performItemClick(1);
        assertEquals("تنظیمات", text(next(dashboard), R.id.tv_title_setting));
        shadowOf(drawer).performItemClick(2);
        assertEquals("نسخه 4.0.0", text(next(dashboard), R.id.txt_version));

        shadowOf(drawer).performItemClick(3);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_exit_cancel).performClick();
        // Cancelling closes the dialog and leaves the dashboard running.
        assertFalse(exit.isShowing());
        assertFalse(dashboard.isFinishing());
    }
}
