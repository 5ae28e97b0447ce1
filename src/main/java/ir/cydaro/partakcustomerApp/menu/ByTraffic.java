/*
 * Lets the customer choose a traffic option from a list passed in the starting intent and request
 * a factor for it. onCreate splits each entry into parallel id and name arrays and fills a number
 * picker with the names. onClick looks up the picked id and starts GetTrafficFactor. That task
 * calls WebServiceEngine on a worker thread with type code "TR", stores the reply in resultJSON,
 * and on the main thread either toasts the reply's message or opens the factor view with seven
 * values.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.ws.WebServiceEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class ByTraffic extends AppCompatActivity implements View.OnClickListener {
    private NumberPicker trafficPicker;
    private TextView tv_message;
    private Button btn_create_factor;

    /**
     * Ids in picker order: idList[i] belongs to the name at picker value i.
     */
    private String[] idList;
    /**
     * Shared between doInBackground, which writes it, and onPostExecute, which reads it. When it
     * is null nothing is shown.
     */
    private JSONObject resultJSON;
    String trafficId;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_traffic);
        // initialize binds the picker, message view and button, so it must run before they are
        // used.
        initialize();
        String[] trafficList = getIntent().getExtras().getStringArray("trafficList");
        if (trafficList != null) {
            idList = new String[trafficList.length];
            String[] nameList = new String[trafficList.length];
            String[] entity;
            for (int i = 0; i < trafficList.length; i++) {
                // One character is dropped at each end and the rest is split on commas, so
                // "[3,Monthly]" gives id "3" and name "Monthly". An entry with no comma throws,
                // and text after a second comma is lost.
                entity = trafficList[i].substring(1, trafficList[i].length() - 1).split(",");
                idList[i] = entity[0];
                nameList[i] = entity[1];
            }
            trafficPicker.setMinValue(0);
            // Picker values run from 0 to length minus one, the same range as the array indexes.
            trafficPicker.setMaxValue(trafficList.length - 1);
            trafficPicker.setDisplayedValues(nameList);
            btn_create_factor.setOnClickListener(this);
            tv_message.setVisibility(View.GONE);
        } else {
            // Without a list, the message replaces the picker and button. If it is also absent,
            // the default layout stays and no listener is set.
            String message = getIntent().getExtras().getString("message");
            if (message != null) {
                tv_message.setText(message);
                trafficPicker.setVisibility(View.GONE);
                btn_create_factor.setVisibility(View.GONE);
            }
        }
        generateActionbar();
    }

    private void initialize() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        TextView tv_title_report = (TextView) findViewById(R.id.tv_title_report);
        tv_title_report.setTypeface(typeFace);
        TextView tv_select_service = (TextView) findViewById(R.id.tv_select_service);
        tv_select_service.setTypeface(typeFace);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setTypeface(typeFace);
        btn_create_factor = (Button) findViewById(R.id.btn_create_factor_traffic);
        btn_create_factor.setTypeface(typeFace);
        trafficPicker = (NumberPicker) findViewById(R.id.traffic_picker);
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
        // Every selected item, the up arrow included, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_factor_traffic:
                // The picker value is an index into idList, so the displayed name's id is captured
                // before the task starts.
                trafficId = idList[trafficPicker.getValue()];
                callWebService();
                break;
        }
    }

    private void callWebService() {
        // A new task per click, since an AsyncTask instance can execute only once.
        GetTrafficFactor service = new GetTrafficFactor(this);
        service.execute();
    }

    private class GetTrafficFactor extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public GetTrafficFactor(ByTraffic activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences userInfo = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
            WebServiceEngine ws = new WebServiceEngine();
            // Sends type code "TR" with the stored customerId, which is the empty string when that
            // key is absent.
            resultJSON = ws.getTrafficFactor(userInfo.getString("customerId", ""), trafficId, "TR");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    // Codes 0 and 2 only toast the message, code 1 opens the factor view, and
                    // other codes are ignored.
                    switch (code) {
                        case 0:
                            Toast.makeText(ByTraffic.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // Pass the factor details to the traffic factor view
                            JSONObject result = resultJSON.getJSONObject("result");
                            // The seven values keep a fixed order that the reader of the extra
                            // relies on. A missing field throws JSONException, which is logged,
                            // and nothing opens.
                            String factorData[] = {result.getString("serviceid"), result.getString("servicename"),
                                    result.getString("price"), result.getString("abonmanprice"), result.getString("taxprice"),
                                    result.getString("payprice"), result.getString("orderid")};
                            // This uses the same action and extra key as ByTimeTraffic. Because
                            // the action is implicit, an activity must declare it or startActivity
                            // throws ActivityNotFoundException.
                            Intent intent = new Intent("ir.cydaro.partakcustomer.view.ViewTrafficFactor");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("factorTrafficDetails", factorData);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 2:
                            Toast.makeText(ByTraffic.this, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute shows the dialog on the main thread before the network call, and
            // onPostExecute dismisses it.
            dialog.setMessage("\u062f\u0631\u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a. \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f...");
            dialog.show();
        }
    }
}
