/*
 * Shows the customer's traffic credit, remaining days, deposit, service name and service type,
 * using only values already saved in the CustomerInfo preferences, with no network call. All work
 * happens in initialize, run from onCreate. It styles every text view with one asset font, turns
 * the stored numbers into text and two progress bars, and maps service type codes to labels.
 * Traffic credit picks one of four cases, checked in order: fully unused, unlimited, unknown and
 * partly used. The day values and the remaining-time-traffic value are parsed inside their own try
 * blocks, so non-numeric text there leaves those views as laid out.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;

public class RemainDayCredit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remain_day_credit);

        initialize();
        generateActionbar();

    }


    private void initialize() {
        // Every value shown below is stored as text, so each number is parsed here from its
        // string.
        SharedPreferences preferences = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

        TextView tv_traphik_total = (TextView) findViewById(R.id.tv_traphik_total);
        tv_traphik_total.setTypeface(typeFace);

        TextView tv_traphik_deposit = (TextView) findViewById(R.id.tv_traphik_deposit);
        tv_traphik_deposit.setTypeface(typeFace);

        TextView tv_traphik_remained = (TextView) findViewById(R.id.tv_traphik_remained);
        tv_traphik_remained.setTypeface(typeFace);

        TextView tv_day_total = (TextView) findViewById(R.id.tv_day_total);
        tv_day_total.setTypeface(typeFace);

        TextView tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        tv_service_type.setTypeface(typeFace);

        TextView tv_day_remained = (TextView) findViewById(R.id.tv_day_remained);
        tv_day_remained.setTypeface(typeFace);

        TextView tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_reserve.setTypeface(typeFace);

        String reserveService = preferences.getString("reserve", "");

        // The literal text "null" counts as no reserve service and gets a fixed label; a missing
        // key shows an empty string.
        if(reserveService.equals("null"))
            tv_reserve.setText("ندارد");
        else
            tv_reserve.setText(reserveService);

        // totalCredit must hold integer text, while remainCredit may carry a fraction that the
        // cast cuts toward zero, for example "512.9" becomes 512; neither parse sits in a try
        // block.
        int totalCredit = Integer.valueOf(preferences.getString("totalCredit", ""));
        int remainCredit = (int)Double.parseDouble(preferences.getString("remainCredit", ""));

        ProgressBar prg_teraphik = (ProgressBar) findViewById(R.id.prg_teraphik);

        String serviceType = preferences.getString("serviceType", "");

        // A total of 0 with 0 remaining, or -1 with -1, goes on to the unlimited and unknown
        // labels below.
        if(totalCredit == remainCredit && totalCredit > 0) {
            prg_teraphik.setProgress(100);
            tv_traphik_total.setText(String.valueOf(totalCredit) + "مگابایت");
            tv_traphik_remained.setText(String.valueOf(remainCredit) + "مگابایت");
            // The known type codes PRE, POST, A and W each get a label, and any other code leaves
            // the text as laid out; the same mapping repeats in the unlimited and partly used
            // branches.
            switch (serviceType) {
                case "PRE":
                    tv_service_type.setText("پیش پرداخت");
                    break;
                case "POST":
                    tv_service_type.setText("پس پرداخت");
                    break;
                case "A":
                    tv_service_type.setText("ADSL");
                    break;
                case "W":
                    tv_service_type.setText("وایرلس");
                    break;
                default:
                    break;
            }
        }
        else if (totalCredit == 0) {
            prg_teraphik.setProgress(100);
            tv_traphik_total.setText("سرویس نامحدود");
            tv_traphik_remained.setText("سرویس نامحدود");
            switch (serviceType) {
                case "PRE":
                    tv_service_type.setText("پیش پرداخت");
                    break;
                case "POST":
                    tv_service_type.setText("پس پرداخت");
                    break;
                case "A":
                    tv_service_type.setText("ADSL");
                    break;
                case "W":
                    tv_service_type.setText("وایرلس");
                    break;
                default:
                    break;
            }
        }
        else if (totalCredit == -1) {
            prg_teraphik.setProgress(100);
            tv_traphik_total.setText("سرویس نامشخص");
            tv_traphik_remained.setText("سرویس نامشخص");
            tv_service_type.setText("نامشخص");
        }
        else {
            // Integer percentage of credit left, truncated: 300 of 1000 megabytes gives 30, and
            // 999 of 1000 gives 99.
            int prg_bar = remainCredit * 100 / totalCredit;
            prg_teraphik.setProgress(prg_bar);
            tv_traphik_total.setText(String.valueOf(totalCredit) + "مگابایت");
            tv_traphik_remained.setText(String.valueOf(remainCredit) + "مگابایت");
            switch (serviceType) {
                case "PRE":
                    tv_service_type.setText("پیش پرداخت");
                    break;
                case "POST":
                    tv_service_type.setText("پس پرداخت");
                    break;
                case "A":
                    tv_service_type.setText("ADSL");
                    break;
                case "W":
                    tv_service_type.setText("وایرلس");
                    break;
                default:
                    break;
            }
        }

        // Deposit must be integer text; it is shown with a megabyte suffix and has no bar.
        int deposit = Integer.valueOf(preferences.getString("deposit", ""));
        tv_traphik_deposit.setText(deposit + "مگابایت");

        TextView tv_service = (TextView) findViewById(R.id.tv_service);
        tv_service.setTypeface(typeFace);
        // Unlike the other keys, a missing service name falls back to a fixed label rather than an
        // empty string.
        tv_service.setText(preferences.getString("serviceName", "نامعلوم"));

        ProgressBar prg_day = (ProgressBar) findViewById(R.id.prg_day);

        // A missing or non-numeric day value jumps to the empty catch, leaving the day bar and
        // both day labels unchanged.
        try {
            int totalDay = Integer.valueOf(preferences.getString("totalDay", ""));
            int remainDay = Integer.valueOf(preferences.getString("remainDays", ""));

            // Equal total and remaining days mean no day has been used, so the bar is full without
            // a division; this also covers 0 of 0.
            if(totalDay == remainDay) {
                prg_day.setProgress(100);
                tv_day_total.setText(String.valueOf(totalDay) + "روز");
                tv_day_remained.setText(String.valueOf(remainDay) + "روز");
            }
            else {
                // Percentage of days left, for example 12 * 100 / 30 = 40; a full bar with no total.
                int prg_bar = totalDay == 0 ? 100 : remainDay * 100 / totalDay;
                prg_day.setProgress(prg_bar);
                tv_day_total.setText(String.valueOf(totalDay) + "روز");
                tv_day_remained.setText(String.valueOf(remainDay) + "روز");
            }
        }
        catch (NumberFormatException e) {
        }

        TextView tv_day_remained_time_traphic = (TextView) findViewById(R.id.tv_day_remained_time_traphic);
        TextView tv_day_label_remained_time_traphic = (TextView) findViewById(R.id.tv_day_label_remained_time_traphic);
        try {
            int remainTimeTraphic = Integer.valueOf(preferences.getString("remainTimeTraphic", ""));
            // Zero hides both the value and its label; otherwise the value is shown with a day
            // suffix, and non-numeric text leaves both visible as laid out.
            if(remainTimeTraphic == 0) {
                tv_day_label_remained_time_traphic.setVisibility(View.GONE);
                tv_day_remained_time_traphic.setVisibility(View.GONE);
            } else {
                tv_day_remained_time_traphic.setTypeface(typeFace);
                tv_day_remained_time_traphic.setText(String.valueOf(remainTimeTraphic) + " روز");
                tv_day_label_remained_time_traphic.setTypeface(typeFace);
            }
        }
        catch (NumberFormatException e){
        }

        // The remaining label views only receive the font; their text comes from the layout.
        TextView tv_traphik_label_remained = (TextView) findViewById(R.id.tv_traphik_label_remained);
        tv_traphik_label_remained.setTypeface(typeFace);

        TextView tv_traphik_label_deposit = (TextView) findViewById(R.id.tv_traphik_label_deposit);
        tv_traphik_label_deposit.setTypeface(typeFace);

        TextView tv_traphic_label = (TextView) findViewById(R.id.tv_traphic_label);
        tv_traphic_label.setTypeface(typeFace);

        TextView tv_day_label_remained = (TextView) findViewById(R.id.tv_day_label_remained);
        tv_day_label_remained.setTypeface(typeFace);

        TextView tv_total_day_label = (TextView) findViewById(R.id.tv_total_day_label);
        tv_total_day_label.setTypeface(typeFace);

        TextView tv_service_label = (TextView) findViewById(R.id.tv_service_label);
        tv_service_label.setTypeface(typeFace);

        TextView tv_service_type_label = (TextView) findViewById(R.id.tv_service_type_label);
        tv_service_type_label.setTypeface(typeFace);

        TextView tv_reserve_label = (TextView) findViewById(R.id.tv_reserve_label);
        tv_reserve_label.setTypeface(typeFace);
    }

    /**
     * Same action bar setup as the other menu screens: custom_actionbar replaces the title and the
     * up arrow is enabled.
     */
    private void generateActionbar() {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
