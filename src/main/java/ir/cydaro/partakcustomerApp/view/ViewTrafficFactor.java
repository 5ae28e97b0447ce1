/*
 * Displays a traffic invoice and starts its payment. The invoice arrives as a string array under
 * "factorTrafficDetails" and uses the view_factor_traffic layout. onCreate opens the CustomerInfo
 * preferences and reads the array, then initialize sets one font on each view and fills in the
 * name, four rial amounts and the payment id. Its views are held in locals, so only the array and
 * the preferences stay in fields for onClick. The pay button derives a code from the customer and
 * order ids, builds a payment link through Utility, opens WebViewActivity and then finishes.
 */
package ir.cydaro.partakcustomerApp.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.util.Utility;

public class ViewTrafficFactor extends AppCompatActivity implements View.OnClickListener {
    /**
     * Opened in onCreate and read in onClick for the customerId stored there.
     */
    SharedPreferences customerInfo;
    /**
     * Positions read here: 1 is the name, 2 to 5 are amounts, and 6 is the order id shown and used
     * for payment.
     */
    String[] factorDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_factor_traffic);

        customerInfo = getSharedPreferences("CustomerInfo",Context.MODE_PRIVATE);
        //get intent extras
        factorDetails = getIntent().getExtras().getStringArray("factorTrafficDetails");
        // initialize reads indices up to 6, so the array must already be loaded and hold at least
        // seven entries.
        initialize();
        generateActionbar();
    }

    private void initialize() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

        TextView tv_title_report = (TextView) findViewById(R.id.tv_title_report);
        tv_title_report.setTypeface(typeFace);

        TextView tv_orderId = (TextView) findViewById(R.id.tv_order_id);
        tv_orderId.setTypeface(typeFace);
        tv_orderId.setText("شناسه پرداخت: "+factorDetails[6]);

        Button btn_pay_factor = (Button) findViewById(R.id.btn_pay_factor);
        btn_pay_factor.setTypeface(typeFace);
        // Clicks reach this activity's onClick, which matches on btn_pay_factor's id.
        btn_pay_factor.setOnClickListener(this);

        TextView txt_service_name = (TextView) findViewById(R.id.txt_service_name);
        txt_service_name.setTypeface(typeFace);
        txt_service_name.setText(factorDetails[1]);

        TextView txt_price = (TextView) findViewById(R.id.txt_price);
        txt_price.setTypeface(typeFace);
        // Amounts go through Utility.convertStringFormatToCurrency and then get the rial unit
        // appended.
        txt_price.setText(Utility.convertStringFormatToCurrency(factorDetails[2]) + " ریال");

        TextView txt_abonman = (TextView) findViewById(R.id.txt_abonman);
        txt_abonman.setTypeface(typeFace);
        txt_abonman.setText(Utility.convertStringFormatToCurrency(factorDetails[3]) + " ریال");

        TextView txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_tax.setTypeface(typeFace);
        txt_tax.setText(Utility.convertStringFormatToCurrency(factorDetails[4]) + " ریال");

        TextView txt_pay_price = (TextView) findViewById(R.id.txt_pay_price);
        txt_pay_price.setTypeface(typeFace);
        txt_pay_price.setText(Utility.convertStringFormatToCurrency(factorDetails[5]) + " ریال");


        TextView lbl_abonman = (TextView) findViewById(R.id.lbl_abonman);
        lbl_abonman.setTypeface(typeFace);

        TextView lbl_pay_price = (TextView) findViewById(R.id.lbl_pay_price);
        lbl_pay_price.setTypeface(typeFace);

        TextView lbl_price = (TextView) findViewById(R.id.lbl_price);
        lbl_price.setTypeface(typeFace);

        TextView lbl_service_name = (TextView) findViewById(R.id.lbl_service_name);
        lbl_service_name.setTypeface(typeFace);

        TextView lbl_tax = (TextView) findViewById(R.id.lbl_tax);
        lbl_tax.setTypeface(typeFace);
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
        // Any item, including the up arrow, simply closes the invoice.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_pay_factor:

                // The empty-string default applies when no id is stored, and Integer.valueOf then
                // throws NumberFormatException. Both ids must be decimal integer text.
                String customerId = customerInfo.getString("customerId","");
                // Example: customer "5" with order "100" gives (5 + 100) * 2 = 210, so the text
                // passed to Utility.makeMD5 is "SALT_PREFIX210SALT_SUFFIX". The int sum wraps
                // around past Integer.MAX_VALUE.
                int j = (Integer.valueOf(customerId) + Integer.valueOf(factorDetails[6])) * 2 ;
                String secCode = "SALT_PREFIX"+j+"SALT_SUFFIX";
                secCode = Utility.makeMD5(secCode);
                // The order id is sent both inside the link and as the "orderId" extra, which
                // WebViewActivity uses to look up the payment result.
                String link = Utility.generatePaymentLink(secCode,factorDetails[6],customerId);
                Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", link);
                bundle.putString("orderId", factorDetails[6]);
                intent.putExtras(bundle);
                startActivity(intent);
                // Closing here keeps this invoice off the back stack once the payment page opens.
                finish();
                break;
            default:
                break;
        }
    }

}
