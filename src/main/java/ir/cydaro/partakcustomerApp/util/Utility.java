package ir.cydaro.partakcustomerApp.util;

import com.ixvevel.calendar.utils.PersianCalendarUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared values and helpers: the dashboard menu, the provider server's links, digests, amounts
 * and dates.
 */
public class Utility {

    // dashboard grid labels, in the order of DashboardActivity's click cases
    public static final String[] menu = {
            "روز و ترافیک باقیمانده",
            "تغییر رمز اینترنت",
            "گزارش مصرف",
            "خرید سرویس",
            "خرید ترافیک",
            "خرید ترافیک زمانی",
            "تاریخچه سرویس",
            "سوابق مالی",
            "صندوق پیام",
            "خدمات ویژه",
            "ارسال تیکت",
            "سرویس رزرو",
            "تست سرعت"
    };

    /**
     * The provider server's address: the system property "partak.server", by default the
     * stand-in server on this machine.
     */
    private static String serverAddress() {
        return System.getProperty("partak.server", "http://localhost:8080");
    }

    public static String generateWebServiceLink() {
        return serverAddress() + "/ws";
    }

    public static String generateDownloadNewVersionLink() {
        return serverAddress() + "/download/partakApp.apk";
    }

    public static String generateSpeedTestLink() {
        return serverAddress() + "/speedtest";
    }

    public static String generatePaymentLink(String secCode, String orderId, String customerId) {
        return serverAddress() + "/pay?orderid=" + orderId + "&customerid=" + customerId + "&sec_code=" + secCode;
    }

    public static String makeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Groups the thousands of an amount: "1500000" gives "1,500,000". Text that is no number
     * throws NumberFormatException.
     */
    public static String convertStringFormatToCurrency(String amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(new BigDecimal(amount.trim()));
    }

    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    /**
     * The day of the date in the Persian calendar, as year/month/day.
     */
    public static String parseDateToPersian(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Julian day number of the Gregorian date
        int a = (14 - month) / 12;
        long y = year + 4800 - a;
        int m = month + 12 * a - 3;
        long julianDay = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;

        long persian = PersianCalendarUtils.julianToPersian(julianDay);
        return String.format(Locale.US, "%d/%02d/%02d", persian >> 16, ((persian >> 8) & 0xff) + 1, persian & 0xff);
    }
}
