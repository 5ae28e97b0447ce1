/*
 * Lets the customer write a ticket subject and body and send them through WebServiceEngine. The
 * send button starts an AsyncTask that runs in three steps. onPreExecute shows a progress dialog.
 * doInBackground reads the customer id from the CustomerInfo preferences and the two text fields,
 * and stores the server reply in resultJSON. onPostExecute dismisses the dialog, toasts the reply
 * message and closes the screen ten seconds later. The inner task shares resultJSON and the text
 * fields with the activity, so initialize must run before any send.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.ws.WebServiceEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class SendTicket extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned by initialize and read by the background task each time a ticket is sent.
     */
    private EditText txt_subject,txt_body;

    /**
     * Written by doInBackground and read by onPostExecute; while it is null, no message is shown
     * and the screen stays open.
     */
    private JSONObject resultJSON;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_ticket);


        initialize();
        generateActionbar();
    }

    private void initialize(){
        Typeface typeFace=Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        ((TextView)findViewById(R.id.tv_title_report)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.lbl_subject)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.lbl_body)).setTypeface(typeFace);
        txt_subject=(EditText)findViewById(R.id.txt_subject);
        txt_subject.setTypeface(typeFace);
        txt_body=(EditText)findViewById(R.id.txt_body);
        txt_body.setTypeface(typeFace);
        Button btn_send_ticket=(Button)findViewById(R.id.btn_send_ticket);
        btn_send_ticket.setTypeface(typeFace);
        // The activity itself handles the click and dispatches on the view id in onClick.
        btn_send_ticket.setOnClickListener(this);
    }

    private void generateActionbar()
    {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send_ticket:
                callWebService();
                break;
        }
    }

    private void callWebService(){
        // Each click builds a new task, since an AsyncTask instance can be executed only once.
        SendTicketCall sendTicketCall = new SendTicketCall(this);
        sendTicketCall.execute();
    }

    private class SendTicketCall extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public SendTicketCall(SendTicket activity) {
            dialog = new ProgressDialog(activity);
        }
        @Override
        protected Void doInBackground(String... params) {
            // A missing customerId falls back to an empty id, which is sent as is.
            SharedPreferences  customerInfo = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);

            WebServiceEngine engine=new WebServiceEngine();
            resultJSON=engine.sendTicket(customerInfo.getString("customerId",""),txt_subject.getText().toString(),txt_body.getText().toString());

            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            // Checked first so the dialog is dismissed whether or not a reply arrived.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                if (resultJSON != null) {
                    // A reply without a code or message field throws JSONException, which is
                    // caught below, so no toast appears and the screen stays open.
                    int code=resultJSON.getInt("code");
                    String message=resultJSON.getString("message");
                    // Closes the screen after a 10 second delay.
                    final Thread delayedFinish=new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(10000);
                                finish();
                            } catch (InterruptedException ignored) { }
                        }
                    };


                    // Codes 0, 1 and 2 each toast the server's message; any other code shows
                    // nothing but still leads to the delayed close.
                    switch (code){
                        case 0:
                            Toast.makeText(SendTicket.this,message,Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(SendTicket.this,message,Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(SendTicket.this,message,Toast.LENGTH_SHORT).show();
                            break;


                    }
                    // Started only after a reply was parsed, so a null or malformed reply never
                    // closes the screen.
                    delayedFinish.start();
                }

                } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts; onPostExecute dismisses the
            // dialog.
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }
}
