/*
 * Lists the service history entries passed in the launching intent's serviceHistoryReport string
 * array, with each row rendered by ServiceHistoryArrayAdapter. The list sits under a title in the
 * app font and a custom action bar, and any menu item, including the up arrow, closes the screen.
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
import ir.cydaro.partakcustomerApp.adaptors.ServiceHistoryArrayAdapter;

public class ServiceHistory extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_history);


        // The intent must carry extras here, and the array goes straight to the adapter.
        String[] serviceHistoryReport= getIntent().getExtras().getStringArray("serviceHistoryReport");
        ListView listView=(ListView)findViewById(R.id.service_history_list_view);
        listView.setAdapter(new ServiceHistoryArrayAdapter(this, serviceHistoryReport));

        initialize();
        generateActionbar();
    }
    private void initialize(){
        Typeface typeFace=Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        ((TextView)findViewById(R.id.tv_title_report)).setTypeface(typeFace);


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
        // Every menu item, including home/up, finishes the activity before the superclass handles
        // the item.
        finish();
        return super.onOptionsItemSelected(item);
    }





}
