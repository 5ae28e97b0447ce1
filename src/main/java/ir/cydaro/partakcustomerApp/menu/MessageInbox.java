/*
 * Shows a list of inbox messages handed in by the caller. onCreate takes the string array
 * messageInboxReport from the launching intent's extras, wraps it in an InboxMessageArrayAdapter
 * and attaches it to the list view. It then styles the title and sets up the same custom action
 * bar as the other menu screens.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.adaptors.InboxMessageArrayAdapter;

public class MessageInbox extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_inbox);

        // The caller must start this activity with extras that hold messageInboxReport; getExtras
        // returns null when the intent carries no extras.
        Bundle bundle = getIntent().getExtras();
        String[] messageInboxReport = bundle.getStringArray("messageInboxReport");

        ListView messageReportListView = (ListView) findViewById(R.id.message_inbox_list_view);
        InboxMessageArrayAdapter messageArrayAdapter = new InboxMessageArrayAdapter(this, messageInboxReport);
        messageReportListView.setAdapter(messageArrayAdapter);

        initialize();
        generateActionbar();
    }


    private void initialize() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        TextView tv_title_report = (TextView) findViewById(R.id.tv_title_report);
        tv_title_report.setTypeface(typeFace);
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
        // Closes the screen for any menu item, which covers the up arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
