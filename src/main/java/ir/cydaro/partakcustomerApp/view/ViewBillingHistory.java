/*
 * Shows one customer's billing summary, which the launching intent passes as a string array under
 * the key "billingHistory". onCreate stores that array and then calls initialize. initialize
 * applies one font to every label and value view and fills in the name, the phone number and three
 * amounts from fixed array positions. generateActionbar replaces the default title with a custom
 * layout that has an up arrow, and any menu selection closes the screen.
 */
package ir.cydaro.partakcustomerApp.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.util.Utility;

public class ViewBillingHistory extends AppCompatActivity {
    /**
     * Positional values: 0 is the name, 1 the phone, 2 the total paid, 3 the total sales and 4 the
     * remaining credit. The array is set in onCreate before initialize reads it.
     */
    String[] factorDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_billing_history);
        //get intent extras
        factorDetails = getIntent().getExtras().getStringArray("billingHistory");
        // initialize indexes factorDetails, so it must run after the extras are read. The intent
        // must carry extras with at least five entries under "billingHistory", or the lookup or
        // the indexing throws.
        initialize();
        generateActionbar();
    }

    private void initialize() {
        // One Typeface is loaded from the assets and shared by every view below, so it is created
        // once per screen instead of once per view.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        TextView tv_title_report = (TextView) findViewById(R.id.tv_title_report);
        tv_title_report.setTypeface(typeFace);

        TextView txt_customer_name = (TextView) findViewById(R.id.txt_customer_name);
        txt_customer_name.setTypeface(typeFace);
        txt_customer_name.setText(factorDetails[0]);

        TextView txt_phoneNumber = (TextView) findViewById(R.id.txt_phoneNumber);
        txt_phoneNumber.setTypeface(typeFace);
        txt_phoneNumber.setText(factorDetails[1]);

        TextView txt_totalPay = (TextView) findViewById(R.id.txt_total_pay);
        txt_totalPay.setTypeface(typeFace);

        TextView txt_totalSales = (TextView) findViewById(R.id.txt_total_sales);
        txt_totalSales.setTypeface(typeFace);

        TextView txt_remain_cerdit = (TextView) findViewById(R.id.txt_remained_credit);
        txt_remain_cerdit.setTypeface(typeFace);

        TextView lbl_customer_name = (TextView) findViewById(R.id.lbl_customer_name);
        lbl_customer_name.setTypeface(typeFace);

        TextView lbl_phoneNumber = (TextView) findViewById(R.id.lbl_phoneNumber);
        lbl_phoneNumber.setTypeface(typeFace);

        TextView lbl_totalPay = (TextView) findViewById(R.id.lbl_total_pay);
        lbl_totalPay.setTypeface(typeFace);

        TextView lbl_totalSales = (TextView) findViewById(R.id.lbl_total_sales);
        lbl_totalSales.setTypeface(typeFace);

        TextView lbl_remain_cerdit = (TextView) findViewById(R.id.lbl_remain_cerdit);
        lbl_remain_cerdit.setTypeface(typeFace);

        try {
            // Each amount string is formatted by Utility.convertStringFormatToCurrency and then
            // gets the rial unit appended after a space.
            txt_totalPay.setText(Utility.convertStringFormatToCurrency(factorDetails[2]) + " ریال");
            txt_totalSales.setText(Utility.convertStringFormatToCurrency(factorDetails[3]) + " ریال");
            txt_remain_cerdit.setText(Utility.convertStringFormatToCurrency(factorDetails[4]) + " ریال");
        }catch (RuntimeException e){

        }
    }

    private void generateActionbar() {
        // Hides the default title and shows the shared custom_actionbar layout instead. The up
        // arrow enabled here reaches onOptionsItemSelected as a menu item.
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
        // Any selected item, the up arrow included, ends this activity, so the previous screen on
        // the back stack shows again.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
