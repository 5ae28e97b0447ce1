/*
 * Lets the customer pick a service from a list passed in the starting intent and request a factor
 * for it, or ask for a free charge. onCreate splits each list entry into parallel id and name
 * arrays and shows the names in a number picker. onClick turns the picked index back into an id in
 * serviceId. A click runs one of two AsyncTasks: each calls WebServiceEngine on a worker thread,
 * leaves the reply in the shared resultJSON field, and reads it back in onPostExecute on the main
 * thread. Customer values such as tel, customerId, remaining days and remaining credit come from
 * the CustomerInfo preferences.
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

public class ByService extends AppCompatActivity implements View.OnClickListener {
    private NumberPicker servicePicker;
    private TextView tv_message;
    private Button btn_create_factor, btn_active_free_charge;

    /**
     * Server ids in picker order: idList[i] belongs to the name shown at picker value i, which is
     * how onClick maps a selection back to an id.
     */
    private String[] idList;
    /**
     * Reply from the latest web call. Either task's doInBackground writes it and the same task's
     * onPostExecute reads it; when it is null nothing is shown.
     */
    private JSONObject resultJSON;
    /**
     * Id picked at click time. It is set before the factor task starts so that doInBackground can
     * read it from the worker thread.
     */
    String serviceId;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_service);
        // initialize must run first because it binds the picker, buttons and message view used
        // below, and it also decides whether the free charge button is visible.
        initialize();
        // The intent must carry extras: either a serviceList array, or a message string when there
        // is nothing to pick.
        String[] serviceList = getIntent().getExtras().getStringArray("serviceList");
        if (serviceList != null) {
            idList = new String[serviceList.length];
            String[] nameList = new String[serviceList.length];
            String[] entity;
            for (int i = 0; i < serviceList.length; i++) {
                // Each entry is one wrapper character on each side around "id,name". For example,
                // "[7,Basic]" gives id "7" and name "Basic". An entry with no comma throws here,
                // and any text after a second comma is dropped from the name.
                entity = serviceList[i].substring(1, serviceList[i].length() - 1).split(",");
                idList[i] = entity[0];
                nameList[i] = entity[1];
            }
            servicePicker.setMinValue(0);
            // The maximum is length minus one so that picker values are exactly the array indexes.
            // For example, three entries give values 0, 1 and 2.
            servicePicker.setMaxValue(serviceList.length - 1);
            servicePicker.setDisplayedValues(nameList);
            // Listeners are attached when a list arrived. In the other branch only the free charge
            // button can be shown, and it gets its listener there.
            btn_create_factor.setOnClickListener(this);
            btn_active_free_charge.setOnClickListener(this);
            tv_message.setVisibility(View.GONE);
        } else {
            // With no list, the intent's message replaces the picker and the factor button. If the
            // message is also absent, the layout is left as it is and no listener is attached.
            String message = getIntent().getExtras().getString("message");
            if (message != null) {
                tv_message.setText(message);
                servicePicker.setVisibility(View.GONE);
                btn_create_factor.setVisibility(View.GONE);
                // This only wires the click. Whether the button can be seen was already decided in
                // initialize.
                btn_active_free_charge.setOnClickListener(this);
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
        btn_create_factor = (Button) findViewById(R.id.btn_create_factor_service);
        btn_create_factor.setTypeface(typeFace);
        btn_active_free_charge = (Button) findViewById(R.id.btn_active_free_charge);
        btn_active_free_charge.setTypeface(typeFace);
        btn_active_free_charge.setVisibility(View.GONE);
        // Show the free charge button when no days or no credit remain
        SharedPreferences userInfo = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        // Both preferences must hold numeric text. A missing key falls back to the empty string,
        // which Integer.valueOf and Double.parseDouble reject with NumberFormatException.
        int remainDay = Integer.valueOf(userInfo.getString("remainDays", ""));
        int remainCredit = (int) Double.parseDouble(userInfo.getString("remainCredit", ""));
        // Credit is truncated to an int before the test. So remainCredit "0.75" becomes 0 and
        // shows the button, as does remainDays "0", while remainDays "5" with remainCredit "120.0"
        // keep it hidden.
        if ((remainDay <= 0) || (remainCredit == 0)) {
            btn_active_free_charge.setVisibility(View.VISIBLE);
        }
        servicePicker = (NumberPicker) findViewById(R.id.service_picker);
    }

    private void generateActionbar() {
        // Replaces the default title with the custom_actionbar layout and turns on the up arrow,
        // whose press arrives in onOptionsItemSelected.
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
        // Every selected item closes this screen, so the up arrow returns to the previous one.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_factor_service:
                // The picker value is an index into idList, so the chosen name's id is stored
                // before the task starts.
                serviceId = idList[servicePicker.getValue()];
                callWebService(1);
                break;
            case R.id.btn_active_free_charge:
                callWebService(2);
                break;
        }
    }

    /**
     * 1 = service factor
     * 2 = free charge
     *
     * @param type
     */
    private void callWebService(int type) {
        // A new task is built for each click because an AsyncTask instance can be executed only
        // once. Type values other than 1 and 2 do nothing.
        switch (type) {
            case 1:
                GetServiceFactor service = new GetServiceFactor(this);
                service.execute();
                break;
            case 2:
                FreeChargeService freeChargeService = new FreeChargeService(this);
                freeChargeService.execute();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the stored tel to the free charge call and toasts the message field of the reply.
     */
    private class FreeChargeService extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public FreeChargeService(ByService activity) {
            // The dialog takes the activity as its context so it shows over this screen.
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences userInfo = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
            WebServiceEngine ws = new WebServiceEngine();
            // Runs on a worker thread. The reply goes into the activity field rather than the Void
            // return value.
            resultJSON = ws.freeCharge(userInfo.getString("tel", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // Only the message field is read. A reply without it raises JSONException, which
                // is logged, and no toast appears.
                if (resultJSON != null) {
                    String message = resultJSON.getString("message");
                    Toast.makeText(ByService.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, and onPostExecute
            // dismisses the dialog.
            dialog.setMessage("\u062f\u0631\u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a. \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f...");
            dialog.show();
        }
    }

    /**
     * Requests a factor for serviceId with type code "S" and, on success, opens the factor view.
     */
    private class GetServiceFactor extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public GetServiceFactor(ByService activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences userInfo = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
            WebServiceEngine ws = new WebServiceEngine();
            // The stored customerId falls back to the empty string when absent. The traffic
            // screens call the same method with "TT" and "TR".
            resultJSON = ws.getTrafficFactor(userInfo.getString("customerId", ""), serviceId, "S");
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
                    // Codes 0 and 2 only toast the message, code 1 opens the factor view, and any
                    // other code does nothing.
                    switch (code) {
                        case 0:
                            Toast.makeText(ByService.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // Pass the factor details to the service factor view
                            JSONObject result = resultJSON.getJSONObject("result");
                            // The seven values are packed in this fixed order, so whoever reads
                            // the extra must index them the same way. A missing field throws
                            // JSONException, and the view does not open.
                            String factorData[] = {result.getString("serviceid"), result.getString("servicename"),
                                    result.getString("price"), result.getString("abonmanprice"), result.getString("taxprice"),
                                    result.getString("payprice"), result.getString("orderid")};
                            // The target is reached through an implicit action, so some activity
                            // must declare that action or startActivity throws
                            // ActivityNotFoundException.
                            Intent intent = new Intent("ir.cydaro.partakcustomer.view.ViewServiceFactor");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("factorServiceDetails", factorData);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 2:
                            Toast.makeText(ByService.this, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("\u062f\u0631\u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a. \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f...");
            dialog.show();
        }
    }
}
