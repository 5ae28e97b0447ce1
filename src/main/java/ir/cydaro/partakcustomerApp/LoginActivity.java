/*
 * Shows a login form and sends the entered number and password to WebServiceEngine.login on a
 * background task. On success it copies the returned customer fields into the CustomerInfo
 * preferences and opens the dashboard. The settingPref flag savePasswd decides whether stored
 * credentials prefill the form and whether the password is stored. resultObject carries the server
 * reply from doInBackground to onPostExecute.
 */
package ir.cydaro.partakcustomerApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.cydaro.partakcustomerApp.ws.WebServiceEngine;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements
		View.OnClickListener {

	EditText etUsername, etPassword;
	Button btnLogin, btn_forget_password;
	TextView tvLogin;

	private JSONObject resultObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// initialize must run before the listeners are set, because it assigns btnLogin and
		// btn_forget_password, which are null until then.
		initialize();

		generateActionbar();

		btnLogin.setOnClickListener(this);
		btn_forget_password.setOnClickListener(this);
	}

	private void generateActionbar() {
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
	}

	private void initialize() {
		SharedPreferences customerInfo = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/BYekan.ttf");

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setTypeface(typeFace);
		btn_forget_password = (Button) findViewById(R.id.btn_forget_password);
		btn_forget_password.setTypeface(typeFace);

		etUsername = (EditText) findViewById(R.id.etUsername);
		// The numeric raw input type brings up a number keyboard for the username.
		etUsername.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		etPassword = (EditText) findViewById(R.id.etPassword);

		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvLogin.setTypeface(typeFace);

		SharedPreferences pref = getSharedPreferences("settingPref",
				MODE_PRIVATE);
		// Stored credentials are copied into the fields only when savePasswd is true; otherwise
		// both fields start empty.
		boolean savePasswd = pref.getBoolean("savePasswd", false);
		if (savePasswd) {
			etUsername.setText(customerInfo.getString("crmuser", ""));
			etPassword.setText(customerInfo.getString("crmpass", ""));
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLogin:
				// A new task is made per click because an AsyncTask instance can be executed only
				// once.
				AsyncCallWS task = new AsyncCallWS(this);
				task.execute();
				break;

			case R.id.btn_forget_password:
				Intent intent = new Intent(
						"ir.cydaro.partakcustomer.menu.ForgetPassword");
				startActivity(intent);
				// finish drops the login screen, so going back from the reset screen does not
				// return here.
				finish();
				break;
		}
	}

	/**
	 * Runs the login call off the UI thread. onPreExecute and onPostExecute run on the UI thread
	 * around it, showing and dismissing the progress dialog.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog;

		public AsyncCallWS(LoginActivity activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected Void doInBackground(String... params) {
			WebServiceEngine engine = new WebServiceEngine();
			// The reply goes into the outer field instead of being returned, and onPostExecute
			// reads it from there.
			resultObject = engine.login(etUsername.getText().toString(),
					etPassword.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (dialog.isShowing())
				dialog.dismiss();

			try {
				int code = resultObject.getInt("code");
				// A nonzero code is taken as success and the user object under result is read.
				// Zero shows the server's message instead.
				if (code != 0) {
					JSONObject jUser = resultObject.getJSONObject("result");

					SharedPreferences customerInfo = getSharedPreferences(
							"CustomerInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = customerInfo.edit();

					// Set user info
					editor.putString("crmuser", etUsername.getText().toString());
					// The password is kept only while the setting says to remember it
					boolean savePasswd = getSharedPreferences("settingPref", MODE_PRIVATE).getBoolean("savePasswd", false);
					editor.putString("crmpass", savePasswd ? etPassword.getText().toString() : "");

					// Set associated customer ID
					editor.putString("customerId",
							jUser.getString("customerid"));
					editor.putString("fullName",
							jUser.getString("name"));

					editor.putString("serviceName", jUser.getString("servicename"));
					editor.putString("tel", jUser.getString("tel"));
					// online is the only field read and stored as a boolean. Every other field is
					// copied as a string.
					editor.putBoolean("online", jUser.getBoolean("online"));
					editor.putString("deposit", jUser.getString("deposit"));
					editor.putString("expireDate", jUser.getString("exp_date"));
					editor.putString("netPassword", jUser.getString("password"));
					editor.putString("totalCredit",
							jUser.getString("totalcredit"));
					editor.putString("remainCredit",
							jUser.getString("remaincredit"));
					editor.putString("serviceType",
							jUser.getString("servicetype"));
					editor.putString("totalDay", jUser.getString("totaldays"));
					editor.putString("totalMonth", jUser.getString("totalmah"));
					editor.putString("remainDays",
							jUser.getString("remaindays"));
					editor.putString("remainTimeTraphic",
							jUser.getString("remain_tt"));
					editor.putString("reserve", jUser.getString("reserve"));

					// apply commits to memory at once and writes to disk asynchronously, so the
					// dashboard started next already sees the new values.
					editor.apply();

					Intent mainMenuIntent = new Intent(
							"ir.cydaro.partakcustomer.DashboardActivity");
					startActivity(mainMenuIntent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this,
                            resultObject.getString("message"),
                            Toast.LENGTH_SHORT).show();

				}
			} catch (final Exception e) {
				Toast.makeText(LoginActivity.this,
                        "ارتباط با اینترنت برقرار نیست!",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("درحال دریافت اطلاعات. لطفا کمی صبر کنید...");
			dialog.show();
		}

	}
}
