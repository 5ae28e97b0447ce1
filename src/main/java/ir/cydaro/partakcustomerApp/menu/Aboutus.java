/*
 * Shows a static about screen. Once the layout is set, it applies the bundled font to four text
 * views and replaces the action bar title with a custom view that has an up button. Selecting any
 * options item closes the screen.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;

public class Aboutus extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
        // Must follow setContentView, since the views are looked up in the layout set there.
        initialize();
        generateActionbar();
    }

    private void initialize() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

        // Initialize font
        TextView txt_version = (TextView) findViewById(R.id.txt_version);
        txt_version.setTypeface(typeFace);
        TextView txt_webSite = (TextView) findViewById(R.id.txt_webSite);
        txt_webSite.setTypeface(typeFace);
        TextView txt_telephone = (TextView) findViewById(R.id.txt_telPhone);
        txt_telephone.setTypeface(typeFace);
        TextView txt_signature = (TextView) findViewById(R.id.txt_signature);
        txt_signature.setTypeface(typeFace);

    }

    private void generateActionbar() {
        // Assumes the theme supplies an action bar; getSupportActionBar returns null otherwise and
        // the next call would throw.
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
        // Every item, including the up button, finishes the activity.
        this.finish();
        return super.onOptionsItemSelected(item);
    }

}
