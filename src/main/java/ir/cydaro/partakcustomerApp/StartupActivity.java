/*
 * Splash screen that sets a custom font on its title. A background thread then waits five seconds,
 * finishes this activity and starts the login screen by its action string.
 */
package ir.cydaro.partakcustomerApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class StartupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		
		initialize(); 
		
		Thread timer = new Thread() {
			public void run(){
				try{
					sleep(5000);
					finish();
				} catch(InterruptedException e) {
					e.printStackTrace();
				} finally {
					Intent intent = new Intent("ir.cydaro.partakcustomer.LoginActivity");
					startActivity(intent);
				}
			}
		};
		timer.start();
	}
	
	private void initialize() {
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
			    "fonts/BYekan.ttf");
		TextView tvSamane = (TextView) findViewById(R.id.tvSamane);
		tvSamane.setTypeface(typeFace);
	}
}
