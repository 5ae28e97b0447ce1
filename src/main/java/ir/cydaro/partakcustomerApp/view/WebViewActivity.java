/*
 * Hosts the payment page in a WebView and, when the user leaves it, asks the server for the
 * order's payment result. onCreate reads the link and order id extras, enables JavaScript,
 * installs myWebClient and loads the link. Back, once the WebView history is used up, and any
 * action bar item both run GetPaymentInfo. That task shows a progress dialog and calls
 * WebServiceEngine.getPaymentResult off the main thread, storing the answer in the shared
 * resultObject field. It then shows that text as a toast and finishes the activity.
 */
package ir.cydaro.partakcustomerApp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.ws.WebServiceEngine;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    private String orderId;
    /**
     * Written by doInBackground on a worker thread and read in onPostExecute on the main thread.
     * AsyncTask orders these two steps, so the value is visible when it is read.
     */
    private String resultObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        String link = getIntent().getExtras().getString("link");
        orderId = getIntent().getExtras().getString("orderId");

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Installing the client before loadUrl keeps redirects and link taps inside this WebView.
        webView.setWebViewClient(new myWebClient());
        webView.loadUrl(link);

        //call generate actionbar
        generateActionbar();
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
        // Any menu item, the up arrow included, ends the flow through the payment lookup instead
        // of finishing directly.
        callWebService();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back first walks the page history, and only from the first page does it start the
        // payment lookup.
        if (!webView.canGoBack()) {
            callWebService();
        } else {
            webView.goBack();
        }
    }

    private void callWebService(){
        // A new task is needed on each call because an AsyncTask instance can be executed only
        // once.
        GetPaymentInfo getPaymentInfo =  new GetPaymentInfo(WebViewActivity.this);
        getPaymentInfo.execute();
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are not loaded, because cancelling the handler stops
            // that request.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation inside this WebView.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

    }
    private class GetPaymentInfo extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;
        Activity activity;

        /**
         * The dialog uses the activity as its context so it can be shown over the payment page.
         */
        public GetPaymentInfo(WebViewActivity activity) {
            this.activity = activity;
            dialog = new ProgressDialog(activity);
        }

        /**
         * Shows a progress dialog while the payment result is fetched.
         */
        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(String... args) {

                WebServiceEngine webServiceEngine = new WebServiceEngine();
                // Runs off the main thread so the network call does not block the UI. orderId was
                // set in onCreate.
                resultObject = webServiceEngine.getPaymentResult(orderId);

                return null;
        }

        @Override
        protected void onPostExecute(final Void success) {

            // The dialog is dismissed only while it is still showing.
            if (dialog.isShowing())
                dialog.dismiss();

            Toast.makeText(WebViewActivity.this, resultObject, Toast.LENGTH_SHORT).show();
            new Thread() {
                public void run() {
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            // activity is the WebViewActivity given to the constructor, so this closes the payment
            // screen after the result toast.
            activity.finish();
        }
    }
}
