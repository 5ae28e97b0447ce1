/*
 * Lets a signed-in customer change a password by sending the stored customer id, the old password
 * and the new password to the web service, then shows the reply as a toast. onCreate lays out and
 * styles the form and wires the button to onClick. Each press of the button starts one
 * AsyncCallWS. That task shows a progress dialog, calls WebServiceEngine off the main thread,
 * stores the reply in the shared resultObject field, and reads that field back in onPostExecute on
 * the main thread. A null reply is shown as a fixed connection message; any other reply needs a
 * string message field to be shown.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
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

public class ChangeNetPassword extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form fields that the background task reads when it runs, so their text is whatever is typed
     * at that moment.
     */
    private EditText oldPassword, newPassword;
    private Button btnChangePassword;
    /**
     * Reply of the latest web service call, written in doInBackground and read in onPostExecute;
     * AsyncTask orders the two, so the read sees the write of the same task.
     */
    private JSONObject resultObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_net_password);
        initialize();
        generateActionbar();
        btnChangePassword.setOnClickListener(this);
    }


    private void initialize() {
        // The same asset font is applied to the title, both fields and the button.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

        TextView tvChangeNetPassword = (TextView) findViewById(R.id.tvChangeNetPassword);
        tvChangeNetPassword.setTypeface(typeFace);

        oldPassword = (EditText) findViewById(R.id.oldPassword);
        oldPassword.setTypeface(typeFace);

        newPassword = (EditText) findViewById(R.id.newPassword);
        newPassword.setTypeface(typeFace);

        btnChangePassword = (Button) findViewById(R.id.btnChangePassword);
        btnChangePassword.setTypeface(typeFace);
    }

    /**
     * Replaces the title with the custom_actionbar layout and turns on the up arrow; inflating
     * with a null parent leaves the view without parent layout parameters.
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
     * Any menu item, including the up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the change button is registered with this listener, so the single case covers every
        // click it receives; each press starts a new task, and a second press before the first
        // returns runs a second call.
        switch (v.getId()){
            case R.id.btnChangePassword:
                AsyncCallWS ws = new AsyncCallWS(this);
                ws.execute();
                break;
        }
    }

    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        /**
         * Created in the constructor with the activity as its context, shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        private ProgressDialog dialog;

        public AsyncCallWS(ChangeNetPassword activity) {
            this.dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            // The customer id comes from the CustomerInfo preferences saved elsewhere; a missing
            // key sends an empty id.
            SharedPreferences preferences = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine wsEngin = new WebServiceEngine();

            resultObject = wsEngin.changeNetPassword(preferences.getString("customerId", ""), oldPassword.getText().toString(), newPassword.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before the result is inspected, so it closes on every path,
            // including the null reply.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if (resultObject == null) {
                Toast.makeText(ChangeNetPassword.this, "ارتباط با اینترنت برقرار نیست!", Toast.LENGTH_SHORT).show();
                return;
            }
            try{
                // A reply without a string message field throws here, which skips the toast
                // entirely.
                final Toast toast = Toast.makeText(ChangeNetPassword.this, resultObject.getString("message"), Toast.LENGTH_SHORT);
                // Centered on screen, with the y offset moving it 50 pixels below the center.
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0 ,50);

                // getView() is null under Robolectric, and wherever the system draws the toast;
                // the message still shows, unstyled.
                View view = toast.getView();
                if (view != null) {
                    view.setPadding(10, 10, 10, 10);
                    view.setBackgroundResource(R.drawable.alert);
                }

                toast.show();

                Thread thread = new Thread(){
                    @Override
                    public void run(){
                        try {
                            sleep(20000);
                        } catch (InterruptedException e) {
                        }
                    }
                };
                thread.start();

            } catch (JSONException e) {}
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }

    }

}
