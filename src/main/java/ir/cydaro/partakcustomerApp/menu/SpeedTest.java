/*
 * Lets the customer time a download from the provider server and see the rate in kilobytes a
 * second. Tapping the button starts a SpeedTestCall task. The task first shows a progress dialog
 * on the main thread. It then reads the whole speed-test link on a background thread, counting
 * bytes, and writes the result into the activity's shared speed field. Back on the main thread it
 * dismisses the dialog and either puts the rate in tv_speed or shows a connection-failure toast
 * when speed is null.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 * Times the download of the speed-test file from the provider's server and shows the speed, in
 * kilobytes a second.
 */
public class SpeedTest extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_speed;
    // kilobytes a second; null when the download failed
    private Double speed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initialize() looks up its views, since findViewById
        // searches the content view.
        setContentView(R.layout.speed_test);
        initialize();
        generateActionbar();
    }

    private void initialize() {
        // One typeface is loaded from the assets and applied to the title, the result text and the
        // button.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        ((TextView) findViewById(R.id.tv_title_report)).setTypeface(typeFace);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_speed.setTypeface(typeFace);
        Button btn_speed_test = (Button) findViewById(R.id.btn_speed_test);
        btn_speed_test.setTypeface(typeFace);
        btn_speed_test.setOnClickListener(this);
    }

    private void generateActionbar() {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        // This shows the up arrow, and tapping it reaches onOptionsItemSelected.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // An AsyncTask instance can be executed only once, so each tap builds a new task.
        SpeedTestCall speedTestCall = new SpeedTestCall(this);
        speedTestCall.execute();
    }

    private class SpeedTestCall extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public SpeedTestCall(SpeedTest activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The clock starts before the connection opens, so connecting and the server's
                // first response count toward the elapsed time.
                long start = System.nanoTime();
                InputStream input = new URL(Utility.generateSpeedTestLink()).openStream();
                byte[] data = new byte[8192];
                long total = 0;
                int count;
                // read returns -1 at the end of the stream; the bytes are thrown away and only
                // their number is kept.
                while ((count = input.read(data)) != -1) {
                    total += count;
                }
                input.close();
                // Bytes become kilobytes and nanoseconds become seconds: 524288 bytes in 2e9 ns
                // gives 512 / 2 = 256.0.
                speed = total / 1024.0 / ((System.nanoTime() - start) / 1e9);
            } catch (IOException e) {
                // null is the failure signal that onPostExecute checks to pick the toast over the
                // result text.
                speed = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed only if it is still showing.
            if (dialog.isShowing())
                dialog.dismiss();

            if (speed == null) {
                Toast.makeText(SpeedTest.this, "ارتباط با اینترنت برقرار نیست!", Toast.LENGTH_SHORT).show();
            } else {
                // Locale.US keeps ASCII digits and a period in the one-decimal figure, the shape
                // the speed test's pattern expects.
                tv_speed.setText(String.format(Locale.US, "%.1f کیلوبایت بر ثانیه", speed));
            }
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground starts, so the dialog is
            // up for the whole download.
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }
}
