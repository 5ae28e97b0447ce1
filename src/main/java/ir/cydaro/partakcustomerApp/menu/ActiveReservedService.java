/*
 * Shows the customer's reserved service and lets them activate it. onCreate reads a string array
 * extra "serviceInfo" holding the service name and remaining days. When that extra is absent, it
 * shows a "message" extra in place of the info layout. The button starts an AsyncTask that sends
 * the stored customer id to WebServiceEngine.activeReservedService on a background thread and
 * keeps the reply in the resultJSON field. onPostExecute then reads that field on the UI thread to
 * toast the reply message and, on code 1, open the dashboard.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.ws.WebServiceEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveReservedService extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_failed_message, txt_remain_day, txt_active_service;
    private Button btn_active_reserve_service;
    private RelativeLayout layout_info;
    /**
     * Written by doInBackground and read by onPostExecute of the same task; onPostExecute does
     * nothing when it is null.
     */
    private JSONObject resultJSON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_reserved_service);
        initialize();
        // getExtras must not be null here, since both branches read from it.
        String[] serviceInfo = getIntent().getExtras().getStringArray("serviceInfo");

        if (serviceInfo != null) {
            txt_active_service.setText(serviceInfo[0]);
            // Index 0 is the service name and index 1 the remaining day count, shown with a unit
            // word appended.
            txt_remain_day.setText(serviceInfo[1] + " روز");
            tv_failed_message.setVisibility(View.GONE);
        } else {
            String message = getIntent().getExtras().getString("message");
            tv_failed_message.setText(message);
            layout_info.setVisibility(View.GONE);
        }

        btn_active_reserve_service.setOnClickListener(this);
        generateActionbar();
    }

    private void initialize() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        TextView tv_title_report = (TextView) findViewById(R.id.tv_title_report);
        tv_title_report.setTypeface(typeFace);
        tv_failed_message = (TextView) findViewById(R.id.tv_failed_message);
        tv_failed_message.setTypeface(typeFace);
        txt_remain_day = (TextView) findViewById(R.id.txt_remain_day);
        txt_remain_day.setTypeface(typeFace);
        TextView lbl_remain_day = (TextView) findViewById(R.id.lbl_remain_day);
        lbl_remain_day.setTypeface(typeFace);
        txt_active_service = (TextView) findViewById(R.id.txt_active_service);
        txt_active_service.setTypeface(typeFace);
        TextView lbl_active_service = (TextView) findViewById(R.id.lbl_active_service);
        lbl_active_service.setTypeface(typeFace);
        btn_active_reserve_service = (Button) findViewById(R.id.btn_active_reserve_service);
        btn_active_reserve_service.setTypeface(typeFace);
        TextView txt_alert = (TextView) findViewById(R.id.txt_alert);
        txt_alert.setTypeface(typeFace);
        TextView txt_has_service = (TextView) findViewById(R.id.txt_has_service);
        txt_has_service.setTypeface(typeFace);
        layout_info = (RelativeLayout) findViewById(R.id.layout_info);
    }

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
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each click starts a new task; the button stays enabled while one is running.
        callWebService();
    }

    private void callWebService() {
        ActiveServiceReserveCall call = new ActiveServiceReserveCall(this);
        call.execute();
    }

    /**
     * Non-static, so it writes resultJSON and calls startActivity and finish on the enclosing
     * activity.
     */
    private class ActiveServiceReserveCall extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public ActiveServiceReserveCall(ActiveReservedService activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            // An empty string is sent when no customerId has been saved.
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine engine = new WebServiceEngine();
            resultJSON = engine.activeReservedService(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            // Guarded so the dialog is only dismissed while it is showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                if (resultJSON != null) {
                    // A missing code or message throws JSONException, which is caught below, so no
                    // toast is shown and the screen stays as it is.
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");

                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(10 * 1000);
                            } catch (InterruptedException e) {
                            }
                        }
                    };

                    // Code 0 only shows the message; code 1 shows it and moves on to the
                    // dashboard; any other code is ignored without notice.
                    switch (code) {
                        case 0:
                            Toast.makeText(ActiveReservedService.this, message, Toast.LENGTH_SHORT).show();
                            thread.start();
                            break;
                        case 1:
                            Toast.makeText(ActiveReservedService.this, message, Toast.LENGTH_SHORT).show();
                            thread.start();
                            // The dashboard is started by action string, not by class.
                            Intent intent = new Intent("ir.cydaro.partakcustomer.DashboardActivity");
                            startActivity(intent);
                            // Finishing removes this screen, so going back from the dashboard does
                            // not return to it.
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // call.
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }
}
