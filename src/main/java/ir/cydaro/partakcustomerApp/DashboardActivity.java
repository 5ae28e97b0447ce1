/*
 * Shows a signed-in customer's account dashboard from the "CustomerInfo" preferences, and gives a
 * grid menu and a right-side drawer for reaching the other screens. Grid taps either start a
 * screen by its intent action or pass a code to callWebService, which starts one of the inner
 * AsyncTask classes. Each task shows its own progress dialog and fetches JSON from
 * WebServiceEngine into the shared field resultJSON on a background thread. Its onPostExecute then
 * reads "code" and "message" from that field and shows a toast or starts a screen with the parsed
 * rows in a Bundle. On creation the activity runs the version check, and server code 0 leads to
 * displayDownloadNotification and the Downloader, which saves an APK and opens the package
 * installer.
 */
package ir.cydaro.partakcustomerApp;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.cydaro.partakcustomerApp.adaptors.MainMenuAdaptor;
import ir.cydaro.partakcustomerApp.adaptors.MenuArrayAdapter;
import ir.cydaro.partakcustomerApp.util.Utility;
import ir.cydaro.partakcustomerApp.ws.WebServiceEngine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for two things: onItemClick handles the drawer ListView, and
 * onClick handles the two buttons of the exit dialog. The grid uses its own anonymous listener
 * instead.
 */
public class DashboardActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    // dialog
    private Dialog dialog;

    // menu titles
    static final String[] gridArray = Utility.menu;
    /**
     * Notification id for every notify call in Downloader, so each progress update replaces the
     * one download notification instead of adding a new one.
     */
    int id = 1;

    // nav drawer title
    private String mActivityTitle;
    // nav drawer
    private DrawerLayout mDrawerLayout;
    /**
     * Ties the drawer to the action bar's home button; created in setupDrawer, then kept in sync
     * by onPostCreate and onConfigurationChanged.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Kept as a field so the drawer open and close callbacks can change the action bar title.
     */
    private ActionBar mActionBar;
    private ListView mDrawerList;
    /**
     * Holds the reply of whichever task ran last: each doInBackground assigns it, and the same
     * task's onPostExecute reads it back on the UI thread.
     */
    private JSONObject resultJSON;

    //notify
    private NotificationManager mNotifyManager;
    /**
     * Reused by every Downloader callback, so the title and icon set in
     * displayDownloadNotification stay on each later progress update.
     */
    private NotificationCompat.Builder mBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout direction set on the decor view is inherited by the views that setContentView
        // adds below it, so the screen lays out right to left.
        forceRTLIfSupported();

        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.dashboard);
        // Must run before addDrawerItems and setupDrawer, because it assigns mDrawerList and
        // mDrawerLayout, which those two methods use.
        initialize();
        // Saved so onDrawerClosed can restore the original title after onDrawerOpened has replaced
        // it.
        mActivityTitle = getTitle().toString();
        // Must come before setupDrawer, whose open and close callbacks call setTitle on
        // mActionBar.
        generateActionbar();
        addDrawerItems();
        setupDrawer();
        makeGridMenu();


        // check version
        callWebService(9);
    }

    /**
     * Fills the dashboard header from the "CustomerInfo" preferences: online status, full name,
     * phone, service name, and the two progress bars for credit and for days. It also applies the
     * BYekan asset font to each text view, labels included.
     */
    private void initialize() {
        SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

        mDrawerList = (ListView) findViewById(R.id.navList);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        TextView tv_user_status_label = (TextView) findViewById(R.id.txt_user_status_label);
        tv_user_status_label.setTypeface(typeFace);

        TextView tv_user_status = (TextView) findViewById(R.id.txt_user_status);
        tv_user_status.setTypeface(typeFace);

        ImageView imageView = (ImageView) findViewById(R.id.img_user_status);

        // The status defaults to offline when "online" was never stored.
        boolean online = customerInfo.getBoolean("online", false);
        if (online) {
            tv_user_status.setText("آنلاین");
            imageView.setImageResource(R.mipmap.ico_user_online);
        } else {
            imageView.setImageResource(R.mipmap.ico_user_offline);
            tv_user_status.setText("آفلاین");
        }

        TextView tv_user_fullname = (TextView) findViewById(R.id.txt_user_fullname);
        tv_user_fullname.setTypeface(typeFace);
        // An empty name is shown when "fullName" is missing.
        tv_user_fullname.setText(customerInfo.getString("fullName", ""));

        TextView tv_teraphik = (TextView) findViewById(R.id.txt_teraphik);
        tv_teraphik.setTypeface(typeFace);

        TextView tv_day = (TextView) findViewById(R.id.tv_day);
        tv_day.setTypeface(typeFace);

        TextView tv_traphik_total = (TextView) findViewById(R.id.tv_traphik_total);
        tv_traphik_total.setTypeface(typeFace);

        TextView tv_traphik_remained = (TextView) findViewById(R.id.tv_traphik_remained);
        tv_traphik_remained.setTypeface(typeFace);

        TextView tv_day_total = (TextView) findViewById(R.id.tv_day_total);
        tv_day_total.setTypeface(typeFace);

        TextView tv_day_remained = (TextView) findViewById(R.id.tv_day_remained);
        tv_day_remained.setTypeface(typeFace);

        // "totalCredit" is read as an integer string and "remainCredit" as a decimal string
        // truncated toward zero, so "512.75" shows as 512. Both values are needed before the
        // branches below can run.
        int totalCredit = Integer.valueOf(customerInfo.getString("totalCredit", "")),
                remainCredit = (int) Double.parseDouble(customerInfo.getString("remainCredit", ""));

        ProgressBar prg_teraphik = (ProgressBar) findViewById(R.id.prg_teraphik);
        int prg_bar;


        // The branches are checked in order. Equal and positive credit gives a full bar. A total
        // of 0 gives the unlimited-service label and -1 the unknown-service label, both with a
        // full bar. Anything else gets a ratio. When both values are 0, the first test fails on
        // totalCredit > 0 and the second branch takes it.
        if (totalCredit == remainCredit && totalCredit > 0) {
            prg_teraphik.setProgress(100);
            tv_traphik_total.setText(String.valueOf(totalCredit) + "مگابایت");
            tv_traphik_remained.setText(String.valueOf(remainCredit) + "مگابایت");
        } else if (totalCredit == 0) {
            prg_teraphik.setProgress(100);
            tv_traphik_total.setText("سرویس نامحدود");
            tv_traphik_remained.setText("سرویس نامحدود");
        } else if (totalCredit == -1) {
            prg_teraphik.setProgress(100);
            tv_traphik_total.setText("سرویس نامشخص");
            tv_traphik_remained.setText("سرویس نامشخص");
        } else {
            // Integer percentage, truncated: 250 left of 1000 gives 25000 / 1000 = 25, and 333 of
            // 1000 gives 33.
            prg_bar = remainCredit * 100 / totalCredit;
            prg_teraphik.setProgress(prg_bar);
            tv_traphik_total.setText(String.valueOf(totalCredit) + "مگابایت");
            tv_traphik_remained.setText(String.valueOf(remainCredit) + "مگابایت");
        }

        TextView tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        tv_telephone.setTypeface(typeFace);
        // The fallback text is shown only when the key is absent, not when it holds an empty
        // string.
        tv_telephone.setText(customerInfo.getString("tel", "نامشخص"));

        TextView tv_service = (TextView) findViewById(R.id.tv_service);
        tv_service.setTypeface(typeFace);
        tv_service.setText(customerInfo.getString("serviceName", "نامشخص"));

        ProgressBar prg_day = (ProgressBar) findViewById(R.id.prg_day);
        // If either day value is not a whole number, the catch below leaves the day bar and both
        // day texts at their layout defaults, and the rest of the method still runs.
        try {
            int totalDay = Integer.valueOf(customerInfo.getString("totalDay", "")),
                    remainDay = Integer.valueOf(customerInfo.getString("remainDays", ""));

            // Equal values include 0 and 0, so a zero-day service with nothing used still shows a
            // full bar.
            if (totalDay == remainDay) {
                prg_day.setProgress(100);
                tv_day_total.setText(String.valueOf(totalDay));
                tv_day_remained.setText(String.valueOf(remainDay));
            } else {
                // The zero test avoids dividing by zero when totalDay is 0 but remainDay is not;
                // that case shows 100. Otherwise, for example, 12 of 30 days gives 1200 / 30 = 40.
                prg_bar = totalDay == 0 ? 100 : remainDay * 100 / totalDay;
                prg_day.setProgress(prg_bar);
                tv_day_total.setText(String.valueOf(totalDay));
                tv_day_remained.setText(String.valueOf(remainDay));
            }
        }catch (NumberFormatException e){

        }

        // label
        TextView tv_user_fullname_label = (TextView) findViewById(R.id.txt_user_fullname_label);
        tv_user_fullname_label.setTypeface(typeFace);

        TextView tv_traphik_label_remained = (TextView) findViewById(R.id.tv_traphik_label_remained);
        tv_traphik_label_remained.setTypeface(typeFace);

        TextView tv_traphic_label = (TextView) findViewById(R.id.tv_traphic_label);
        tv_traphic_label.setTypeface(typeFace);

        TextView tv_day_label_remained = (TextView) findViewById(R.id.tv_day_label_remained);
        tv_day_label_remained.setTypeface(typeFace);

        TextView tv_total_day_label = (TextView) findViewById(R.id.tv_total_day_label);
        tv_total_day_label.setTypeface(typeFace);

        TextView tv_telephone_label = (TextView) findViewById(R.id.tv_telephone_label);
        tv_telephone_label.setTypeface(typeFace);

        TextView tv_service_label = (TextView) findViewById(R.id.tv_service_label);
        tv_service_label.setTypeface(typeFace);

    }

    /**
     * Shows the entries of Utility.menu in a grid and maps each tapped position to an action. The
     * switch positions must follow the order of the entries in gridArray; a position with no case
     * does nothing.
     */
    private void makeGridMenu() {
        GridView gridView = (GridView) findViewById(R.id.main_grid);
        gridView.setAdapter(new MainMenuAdaptor(this, gridArray));

        // Event on item click for each grid
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0, 1, 10 and 12 start screens by action string, which the system
                // resolves through intent filters. Position 9 only shows a toast. The other
                // positions pass a code to callWebService; for example position 2 passes 8, which
                // starts ServiceUsageReportCall.
                switch (position) {
                    case 0: { // remained day & capacity
                        Intent intent = new Intent("ir.cydaro.partakcustomer.menu.RemainDayCredit");
                        startActivity(intent);
                        break;
                    }
                    case 1: { // change net password
                        Intent intent = new Intent("ir.cydaro.partakcustomer.menu.ChangeNetPassword");
                        startActivity(intent);
                        break;
                    }
                    case 2: { // service usage report
                        callWebService(8);
                        break;
                    }
                    case 3: { // service list
                        callWebService(4);
                        break;
                    }
                    case 4: { // traffic list
                        callWebService(3);
                        break;
                    }
                    case 5: { // time traffic list
                        callWebService(6);
                        break;
                    }
                    case 6: { // service history report
                        callWebService(1);
                        break;
                    }
                    case 7: { // billing history
                        callWebService(5);
                        break;
                    }
                    case 8: { // message inbox
                        callWebService(2);
                        break;
                    }
                    case 9: { // not available yet
                        Toast.makeText(DashboardActivity.this, "درحال بروزرسانی!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 10: { // send ticket
                        Intent intent = new Intent("ir.cydaro.partakcustomer.menu.SendTicket");
                        startActivity(intent);
                        break;
                    }
                    case 11: { // check reserved service
                        callWebService(7);
                        break;
                    }
                    case 12: { // Speed Test
                        Intent intent = new Intent("ir.cydaro.partakcustomer.menu.SpeedTest");
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

    }

    /**
     * Maps a numeric code to a new task instance and starts it. A new instance is created for each
     * call because an AsyncTask can be executed only once. Codes outside 1 to 9 start nothing.
     */
    private void callWebService(int i) {
        switch (i) {
            case 1:
                ServiceHistoryCall serviceHistoryCall = new ServiceHistoryCall(this);
                serviceHistoryCall.execute();
                break;
            case 2:
                MessageInboxCall messageInboxCall = new MessageInboxCall(this);
                messageInboxCall.execute();
                break;
            case 4:
                ServiceServiceListCall serviceServiceListCall = new ServiceServiceListCall(this);
                serviceServiceListCall.execute();
                break;
            case 3:
                ServiceTrafficListCall serviceTrafficListCall = new ServiceTrafficListCall(this);
                serviceTrafficListCall.execute();
                break;
            case 5:
                ServiceBillingHistory serviceBillingHistory = new ServiceBillingHistory(this);
                serviceBillingHistory.execute();
                break;
            case 6:
                ServiceTimeTrafficList serviceTimeTrafficList = new ServiceTimeTrafficList(this);
                serviceTimeTrafficList.execute();
                break;
            case 7:
                ServiceCheckReservedServiceCall reservedServiceCall = new ServiceCheckReservedServiceCall(this);
                reservedServiceCall.execute();
                break;
            case 8:
                ServiceUsageReportCall usageReportCall = new ServiceUsageReportCall(this);
                usageReportCall.execute();
                break;
            case 9:
                CheckVersionCall checkVersionCall = new CheckVersionCall(this);
                checkVersionCall.execute();
                break;
        }

    }

    private void generateActionbar() {
        // Hides the plain title and shows the inflated custom_actionbar view instead. It also
        // turns on the home button, which onOptionsItemSelected uses to open and close the drawer.
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // No parent is passed, so the view's layout parameters come from setCustomView rather than
        // from a container.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
    }

    /**
     * Fills the drawer with three fixed entries under a header view. The header takes list
     * position 0, so the entries sit at positions 1 to 3, and the cases in onItemClick depend on
     * that.
     */
    private void addDrawerItems() {
        String[] menuArray = {"تنظیمات", "درباره ما", "خروج"};
        View header = getLayoutInflater().inflate(R.layout.header_menu, null);
        // The header is added before setAdapter because older Android releases reject
        // addHeaderView once an adapter is set.
        mDrawerList.addHeaderView(header);
        mDrawerList.setAdapter(new MenuArrayAdapter(this, menuArray));
        mDrawerList.setOnItemClickListener(this);
    }

    private void setupDrawer() {
        // Shows the drawer title while the drawer is open and restores mActivityTitle when it
        // closes. invalidateOptionsMenu rebuilds the options menu after each change.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mActionBar.setTitle("منو");
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mActionBar.setTitle(mActivityTitle);
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener is what makes the open and closed
        // callbacks above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Override the onPostCreate to synchronize the toggle state
     * after onRestoreInstanceState has occurred
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Updates the home indicator to match whether the drawer is open after the state has been
        // restored.
        mDrawerToggle.syncState();
    }

    /**
     * pass configuration changes on to the drawer toggle
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's indicator in step after rotation or other configuration changes that
        // don't recreate the activity.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * the home button toggles the drawer, other items go to the drawer toggle first
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        if (item != null && item.getItemId() == android.R.id.home) {
            // The drawer sits on the right edge to suit the right-to-left layout, so the home item
            // opens or closes it directly with Gravity.RIGHT rather than through the toggle.
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
            return false;
        } else if (!mDrawerToggle.onOptionsItemSelected(item)) {
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }

    /**
     * Handle click or tap on a drawer menu item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one for the header: 1 is settings, 2 is about, and 3 is exit. A
        // tap on the header, at position 0, matches no case.
        switch (position) {
            case 1: {
                Intent intent = new Intent("ir.cydaro.partakcustomer.menu.Setting");
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent("ir.cydaro.partakcustomer.menu.Aboutus");
                startActivity(intent);
                break;
            }
            case 3: {
                // On exit, the stored "crmuser" and "crmpass" are blanked unless "savePasswd" in
                // "settingPref" is true. apply() then writes the change in the background before
                // the confirmation dialog opens.
                SharedPreferences customerInfo  = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
                SharedPreferences settingPref = getSharedPreferences("settingPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = customerInfo.edit();
                if (!settingPref.getBoolean("savePasswd", false)){
                    editor.putString("crmuser", "");
                    editor.putString("crmpass", "");
                }
                editor.apply();

                exitDialogGenerator(view);
                break;
            }
        }


        // Runs after every tap, header included; since the drawer is open when one of its rows is
        // tapped, this normally closes it.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }

    }

    @TargetApi(17)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17 on, so older devices skip it. The @TargetApi
        // annotation only silences the lint warning for this call.
        if (Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }


    protected void displayDownloadNotification(String message) {

        // mNotifyManager and mBuilder must be assigned here before the Downloader starts, because
        // its onPreExecute uses both right away. The server message becomes the notification
        // title.
        mNotifyManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(message)
                .setContentText("درحال دانلود نسخه جدید")
                .setSmallIcon(R.mipmap.logo_action);


        Downloader downloader = new Downloader();
        // Only the first string is used by doInBackground, so this passes the single URL from
        // Utility.generateDownloadNewVersionLink.
        downloader.execute(Utility.generateDownloadNewVersionLink());


    }
    // dialog button event
    @Override
    public void onClick(View v) {
        // The two cases match the buttons that exitDialogGenerator wires to this listener. The
        // dialog field is set there, so this method relies on that dialog having been built first.
        switch (v.getId()) {
            case R.id.btn_exit_ok:
                dialog.dismiss();
                // Ends the whole process after closing the dialog, rather than finishing only this
                // activity.
                System.exit(1);
                break;
            case R.id.btn_exit_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Downloads the new APK while updating a notification progress bar, then opens the package
     * installer for the saved file. Progress values pass through publishProgress as strings, and
     * the result text becomes the notification's final line.
     */
    private class Downloader extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Starts a determinate bar at 0 out of 100 before any bytes arrive.
            mBuilder.setProgress(100, 0, false);
            // Displays the progress bar for the first time.
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // getContentLength returns -1 when the server sends no length.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // Reads through an 8192-byte buffered stream, 1024 bytes at a time.
                InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
                // The file sits in the app's internal files folder under a fixed name, so each
                // download overwrites the previous one.
                File file = new File(getFilesDir(), "partakApp.apk");
                OutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);

                    // total is a long, so total * 100 stays within range for large files. For
                    // example, 3145728 of 10485760 bytes gives 314572800 / 10485760 = 30.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                }

                // The output is flushed and both streams are closed before the installer is
                // started, so the whole file is on disk when the installer reads it.
                output.flush();
                output.close();
                input.close();
                // Kept in the app's own folder, where no other app can replace it; the installer may read it.
                file.setReadable(true, false);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The APK MIME type is what lets the system's package installer handle this view
                // intent. FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DashboardActivity.this.startActivity(intent);


            } catch (Exception e) {
                // Any failure, whether connecting, reading or writing, ends here. The returned
                // failure text replaces the content text in onPostExecute.
                Log.e("Error: ", e.getMessage());
                return "دانلود نسخه جدید انجام نشد";
            }
            return "اتمام دانلود";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Turns the percentage string from publishProgress back into an int and reposts the
            // notification under the same id.
            mBuilder.setProgress(100, Integer.parseInt(progress[0]), false);
            mNotifyManager.notify(id, mBuilder.build());
            super.onProgressUpdate(progress);

        }

        /**
         * After the download, tell in the notification whether it finished and remove its progress bar
         ***/
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mBuilder.setContentText(result);

            // A maximum and progress of 0 removes the progress bar, leaving only the title and the
            // result text.
            mBuilder.setProgress(0, 0, false);
            mNotifyManager.notify(id, mBuilder.build());

        }

    }

    /**
     * Asks the server whether a newer app version exists; unlike the other tasks, it sends no
     * customer id. Its dialog field is the task's own ProgressDialog, separate from the activity's
     * exit dialog field.
     */
    private class CheckVersionCall extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public CheckVersionCall(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            // Stores the reply in the shared resultJSON for onPostExecute to read.
            resultJSON = webServiceEngine.checkVersion();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is checked before dismissing because it may already be gone.
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                // Only code 0 acts, passing the server message to displayDownloadNotification as
                // the notification title. Other codes and a null reply do nothing; a reply missing
                // "code" or "message" ends in the catch.
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            displayDownloadNotification(message);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }

    /**
     * Fetches the customer's per-day usage and opens the usage report screen with parallel arrays
     * of day labels and used credit, plus the largest value. Code 0 and code 2 only show the
     * server message as a toast.
     */
    private class ServiceUsageReportCall extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        public ServiceUsageReportCall(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            // An empty id is sent when "customerId" is missing from the preferences.
            resultJSON = webServiceEngine.userUsageReport(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            JSONArray result_object = resultJSON.getJSONArray("result");
                            String[] days = new String[result_object.length()];
                            int[] hajmArray = new int[result_object.length()];
                            // Starts at 0, so an empty result or one with only negative values
                            // sends 0 as maxUsage.
                            int maxUsage=0;
                            for (int i = 0; i < result_object.length(); i++) {
                                // The Java literal "\\/" is a backslash followed by a slash, so an
                                // escaped label such as a\/b becomes a/b.
                                days[i] = result_object.getJSONObject(i).getString("shamsi").replace("\\/", "/");
                                int usedCredit = result_object.getJSONObject(i).getInt("usedcredit");
                                hajmArray[i] = usedCredit;
                                // Tracks the largest daily value; for example, usage of 120, 450
                                // and 80 leaves maxUsage at 450.
                                if (maxUsage< usedCredit)
                                    maxUsage=usedCredit;
                            }

                            Intent intent = new Intent("ir.cydaro.partakcustomer.menu.ReportUserUsage");
                            Bundle bundle = new Bundle();
                            // days and hajmArray have the same length and share an index, so entry
                            // i of one matches entry i of the other.
                            bundle.putStringArray("daysArray", days);
                            bundle.putIntArray("hajmArray", hajmArray);
                            bundle.putInt("maxUsage", maxUsage);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }

    // reserved service check
    private class ServiceCheckReservedServiceCall extends AsyncTask<String, Void, Void> {
        /**
         * Checks for a reserved service. Code 1 sends a two-element array of [servicename,
         * remaindays] to the ActiveReservedService screen. Code 2 sends the same screen only the
         * message and the code, so the extras tell the two cases apart. Code 0 is a toast.
         */
        private ProgressDialog dialog;

        public ServiceCheckReservedServiceCall(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            resultJSON = webServiceEngine.getServiceReserveInfo(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            JSONObject result_object = resultJSON.getJSONObject("result");
                            // Index 0 is the service name and index 1 the remaining days, both
                            // kept as the server's strings.
                            String[] serviceInfo = {result_object.getString("servicename"),result_object.getString("remaindays")};

                            Intent intent = new Intent("ir.cydaro.partakcustomer.menu.ActiveReservedService");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("serviceInfo", serviceInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            Intent intentExpire = new Intent("ir.cydaro.partakcustomer.menu.ActiveReservedService");
                            Bundle bundleExpire = new Bundle();
                            bundleExpire.putString("message", message);
                            // Only this branch puts "code", so the receiving screen gets it only
                            // in the code 2 case.
                            bundleExpire.putInt("code", code);
                            intentExpire.putExtras(bundleExpire);
                            startActivity(intentExpire);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }

    // Service Time Traffic List WSCall
    private class ServiceTimeTrafficList extends AsyncTask<String, Void, Void> {
        /**
         * Fetches the time-based traffic packages for the ByTimeTraffic screen. On code 1 each
         * package becomes one string; on code 2 only the message is sent to the same screen; code
         * 0 is a toast.
         */
        private ProgressDialog dialog;

        public ServiceTimeTrafficList(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            resultJSON = webServiceEngine.getTimeTrafficList(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            JSONArray result_object = resultJSON.getJSONArray("result");
                            String[] trafficList = new String[result_object.length()];

                            for (int i = 0; i < result_object.length(); i++) {
                                String[] temp_traffic
                                        = {
                                        result_object.getJSONObject(i).getString("serviceid"),
                                        result_object.getJSONObject(i).getString("servicename"),
                                        result_object.getJSONObject(i).getString("price")
                                };
                                // Arrays.toString builds one bracketed, comma-separated string per
                                // row. For example, serviceid 7, servicename X and price 1000 give
                                // "[7, X, 1000]", and the receiving screen gets this text rather
                                // than separate fields.
                                trafficList[i] = Arrays.toString(temp_traffic);
                            }

                            Intent intent = new Intent("ir.cydaro.partakcustomer.menu.ByTimeTraffic");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("trafficList", trafficList);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            Intent intentExpire = new Intent("ir.cydaro.partakcustomer.menu.ByTimeTraffic");
                            Bundle bundleExpire = new Bundle();
                            bundleExpire.putString("message", message);
                            intentExpire.putExtras(bundleExpire);
                            startActivity(intentExpire);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }


    // Service billing history
    private class ServiceBillingHistory extends AsyncTask<String, Void, Void> {
        /**
         * Fetches one billing summary and opens the ViewBillingHistory screen. Code 0 and code 2
         * show the message as a toast.
         */
        private ProgressDialog dialog;

        public ServiceBillingHistory(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            resultJSON = webServiceEngine.getBillingHistory(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            JSONObject result_object = resultJSON.getJSONObject("result");

                            // The receiver depends on this fixed order: name, adsltel, totalpay,
                            // totalsales, remainetebar. Any missing key throws JSONException, and
                            // nothing opens.
                            String[] billingHistory = {result_object.getString("name"),
                                                        result_object.getString("adsltel"),
                                                        result_object.getString("totalpay"),
                                                        result_object.getString("totalsales"),
                                                        result_object.getString("remainetebar")
                                                        };


                            Intent intent = new Intent("ir.cydaro.partakcustomer.view.ViewBillingHistory");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("billingHistory",billingHistory);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }

    // Service Traffic List WSCall
    private class ServiceTrafficListCall extends AsyncTask<String, Void, Void> {
        /**
         * Same flow as ServiceTimeTrafficList but calls getTrafficList and targets the ByTraffic
         * screen. Code 1 sends the package rows, code 2 sends only the message, and code 0 is a
         * toast.
         */
        private ProgressDialog dialog;

        public ServiceTrafficListCall(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            resultJSON = webServiceEngine.getTrafficList(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            JSONArray result_object = resultJSON.getJSONArray("result");
                            String[] trafficList = new String[result_object.length()];

                            for (int i = 0; i < result_object.length(); i++) {
                                String[] temp_traffic
                                        = {
                                        result_object.getJSONObject(i).getString("serviceid"),
                                        result_object.getJSONObject(i).getString("servicename"),
                                        result_object.getJSONObject(i).getString("price")
                                };
                                // Each row is flattened to "[serviceid, servicename, price]" text
                                // under the "trafficList" key.
                                trafficList[i] = Arrays.toString(temp_traffic);
                            }

                            Intent intent = new Intent("ir.cydaro.partakcustomer.menu.ByTraffic");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("trafficList", trafficList);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            Intent intentExpire = new Intent("ir.cydaro.partakcustomer.menu.ByTraffic");
                            Bundle bundleExpire = new Bundle();
                            bundleExpire.putString("message", message);
                            intentExpire.putExtras(bundleExpire);
                            startActivity(intentExpire);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }

    // Service service List WSCall

    private class ServiceServiceListCall extends AsyncTask<String, Void, Void> {
        /**
         * Fetches the service packages and targets the ByService screen under the key
         * "serviceList". Code 1 sends the rows, code 2 sends only the message to the same screen,
         * and code 0 is a toast.
         */
        private ProgressDialog dialog;

        public ServiceServiceListCall(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            resultJSON = webServiceEngine.getServiceList(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            JSONArray result_object = resultJSON.getJSONArray("result");
                            String[] serviceList = new String[result_object.length()];

                            for (int i = 0; i < result_object.length(); i++) {
                                String[] temp_service
                                        = {
                                        result_object.getJSONObject(i).getString("serviceid"),
                                        result_object.getJSONObject(i).getString("servicename"),
                                        result_object.getJSONObject(i).getString("price")
                                };
                                // Same row format as the traffic lists: "[serviceid, servicename,
                                // price]" built by Arrays.toString.
                                serviceList[i] = Arrays.toString(temp_service);
                            }

                            Intent intent = new Intent("ir.cydaro.partakcustomer.menu.ByService");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("serviceList", serviceList);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            Intent intentExpire = new Intent("ir.cydaro.partakcustomer.menu.ByService");
                            Bundle bundleExpire = new Bundle();
                            bundleExpire.putString("message", message);
                            intentExpire.putExtras(bundleExpire);
                            startActivity(intentExpire);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }

    // message inbox
    private class MessageInboxCall extends AsyncTask<String, Void, Void> {
        /**
         * Fetches the customer's messages and opens the MessageInbox screen with one string per
         * message. Code 0 and code 2 show the server message as a toast.
         */
        private ProgressDialog dialog;

        public MessageInboxCall(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            resultJSON = webServiceEngine.messageInbox(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            JSONArray result_object = resultJSON.getJSONArray("result");

                            String[] messageInboxReport = new String[result_object.length()];

                            for (int i = 0; i < result_object.length(); i++) {
                                String[] temp_messageInboxReport =
                                        {
                                                result_object.getJSONObject(i).getString("tel"),
                                                result_object.getJSONObject(i).getString("sms"),
                                                result_object.getJSONObject(i).getString("date")
                                        };
                                // Each message becomes "[tel, sms, date]" text in that order.
                                messageInboxReport[i] = Arrays.toString(temp_messageInboxReport);
                            }

                            Intent intent = new Intent("ir.cydaro.partakcustomer.menu.MessageInbox");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("messageInboxReport", messageInboxReport);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }

    // service history report
    private class ServiceHistoryCall extends AsyncTask<String, Void, Void> {
        /**
         * Fetches past service purchases and opens the ServiceHistory screen with one string per
         * entry. Code 0 and code 2 show the server message as a toast.
         */
        private ProgressDialog dialog;

        public ServiceHistoryCall(DashboardActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(String... params) {
            SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
            WebServiceEngine webServiceEngine = new WebServiceEngine();
            resultJSON = webServiceEngine.serviceHistory(customerInfo.getString("customerId", ""));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                if (resultJSON != null) {
                    int code = resultJSON.getInt("code");
                    String message = resultJSON.getString("message");
                    switch (code) {
                        case 0: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();

                            break;
                        }
                        case 1: {
                            JSONArray result_object = resultJSON.getJSONArray("result");

                            String[] serviceHistoryReport = new String[result_object.length()];


                            for (int i = 0; i < result_object.length(); i++) {
                                String[] temp_serviceHistoryReport
                                        = {
                                        result_object.getJSONObject(i).getString("service"),
                                        result_object.getJSONObject(i).getString("salestype"),
                                        result_object.getJSONObject(i).getString("date")
                                };
                                // Each entry becomes "[service, salestype, date]" text in that
                                // order.
                                serviceHistoryReport[i] = Arrays.toString(temp_serviceHistoryReport);
                            }

                            Intent intent = new Intent("ir.cydaro.partakcustomer.menu.ServiceHistory");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("serviceHistoryReport", serviceHistoryReport);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        case 2: {
                            Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();

                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            dialog.show();
        }
    }

    // dialog
    private void exitDialogGenerator(View view) {
        // Builds the exit confirmation from the exit_dialog layout and stores it in the dialog
        // field so onClick can dismiss it. Both buttons route to this activity's onClick; the font
        // is loaded again on each call.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

        // The context comes from the tapped drawer row's view.
        dialog = new Dialog(view.getContext());
        dialog.setContentView(R.layout.exit_dialog);
        TextView txt_exit = (TextView) dialog.findViewById(R.id.txt_exit);
        txt_exit.setTypeface(typeFace);

        Button dialogExit = (Button) dialog.findViewById(R.id.btn_exit_ok);
        dialogExit.setTypeface(typeFace);

        Button dialogCancel = (Button) dialog.findViewById(R.id.btn_exit_cancel);
        dialogCancel.setTypeface(typeFace);

        dialogExit.setOnClickListener(this);
        dialogCancel.setOnClickListener(this);

        // Only shown here. The stored credentials have already been cleared before this, whichever
        // button the user then picks.
        dialog.show();
    }
}
