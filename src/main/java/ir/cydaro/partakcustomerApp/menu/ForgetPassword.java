/*
 * Requests a password reset by sending the telephone and mobile numbers typed into the form to the
 * web service, then acts on the reply code. Pressing the button calls callWebService, which runs
 * one ForgetPasswordCall task. The task shows a progress dialog, calls WebServiceEngine off the
 * main thread into the shared resultJSON field, and handles that field in onPostExecute on the
 * main thread. Code 0 only shows the server message. Code 1 shows it, opens the login screen by
 * its action name and closes this screen. A null reply or any other code shows nothing.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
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

public class ForgetPassword extends AppCompatActivity implements View.OnClickListener {
    /**
     * Form controls; the task reads the two numbers when it runs, not when it is created.
     */
    private Button btn_send_password;
    private EditText et_telephone, et_mobile;
    /**
     * Reply of the latest call, set in doInBackground and consumed in onPostExecute of the same
     * task.
     */
    private JSONObject resultJSON;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        initialize();
        generateActionbar();
        btn_send_password.setOnClickListener(this);
    }


    private void initialize() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setTypeface(typeFace);
        et_telephone = (EditText) findViewById(R.id.et_telephone);
        et_telephone.setTypeface(typeFace);
        // setRawInputType only switches the keyboard to a numeric one and installs no filter, so
        // other characters can still reach the text and the web service.
        et_telephone.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_mobile.setTypeface(typeFace);
        et_mobile.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        btn_send_password = (Button) findViewById(R.id.btn_send_password);
        btn_send_password.setTypeface(typeFace);
    }

    /**
     * Same custom action bar setup as the other menu screens: custom_actionbar replaces the title
     * and the up arrow is enabled.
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

    /**
     * Any menu item, the up arrow included, just finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the send button has this listener, so no id check is needed; every press starts a
        // fresh call.
        callWebService();
    }

    private void callWebService() {
        ForgetPasswordCall forgetPasswordCall = new ForgetPasswordCall(this);
        forgetPasswordCall.execute();
    }

    private class ForgetPasswordCall extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public ForgetPasswordCall(ForgetPassword activity){
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params){
            WebServiceEngine wsEngin = new WebServiceEngine();

            // Telephone first, mobile second: the argument order must match
            // WebServiceEngine.forgetPassword.
            resultJSON = wsEngin.forgetPassword(et_telephone.getText().toString(), et_mobile.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused){
            // Closed first so the dialog never outlives the task, whatever the reply.
            if (dialog.isShowing())
                dialog.dismiss();
            try {
                if(resultJSON != null){
                    // Both fields are read before the switch; if either is missing, the
                    // JSONException skips all handling and only logs a stack trace.
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");

                    Thread thread = new Thread(){
                        @Override
                        public void run(){
                            try {
                                sleep(10000);
                            } catch (InterruptedException e) {
                            }
                        }
                    };

                    switch (code){
                        case 0:
                            Toast.makeText(ForgetPassword.this, message, Toast.LENGTH_SHORT).show();
                            thread.start();
                            break;
                        case 1:
                            Toast.makeText(ForgetPassword.this, message, Toast.LENGTH_SHORT).show();
                            thread.start();
                            // An implicit intent resolved by its action string, so the login
                            // activity must declare a matching intent filter for startActivity to
                            // find it.
                            Intent intent = new Intent("ir.cydaro.partakcustomer.LoginActivity");
                            startActivity(intent);
                            // Finishing after starting login removes the reset screen from the
                            // back stack, so pressing back on the login screen does not return
                            // here.
                            ForgetPassword.this.finish();
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute(){
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }

    }
}
