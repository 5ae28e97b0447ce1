/*
 * Holds one setting, whether to save the password, as the savePasswd boolean in the settingPref
 * preferences. onCreate opens the preferences before calling initialize. initialize finds the
 * views and sets the checkbox from the stored value, which defaults to unchecked. Pressing save
 * writes the checkbox state back and shows a confirmation toast.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import ir.cydaro.partakcustomerApp.R;

public class Setting extends AppCompatActivity implements View.OnClickListener {

    private Button btn_save;
    private CheckBox chk_user_pass;
    SharedPreferences settingPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Must be set before initialize, which reads savePasswd from it.
        settingPref = getSharedPreferences("settingPref", Context.MODE_PRIVATE);
        initialize();
        generateActionbar();
        // Placed after initialize because btn_save is only assigned there.
        btn_save.setOnClickListener(this);
    }

    private void initialize(){
        Typeface typeFace=Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");

        ((TextView)findViewById(R.id.tv_title_setting)).setTypeface(typeFace);
        ((TextView)findViewById(R.id.tv_user_pass)).setTypeface(typeFace);

        btn_save=(Button)findViewById(R.id.btn_save_setting);
        btn_save.setTypeface(typeFace);
        chk_user_pass=(CheckBox)findViewById(R.id.chk_user_pass);

        try {
            chk_user_pass.setChecked(settingPref.getBoolean("savePasswd",false));
        }
        catch (NullPointerException ignored){}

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
        finish();
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onClick(View v) {
        // An editor is opened on every click, but only the save button has this listener.
        SharedPreferences.Editor editSetting = settingPref.edit();
        switch (v.getId()){
            case R.id.btn_save_setting:
                // Stores exactly the checkbox state: checked writes true and unchecked writes
                // false.
                if(chk_user_pass.isChecked()){
                    editSetting.putBoolean("savePasswd",true);
                }
                else {
                    editSetting.putBoolean("savePasswd",false);
                }
                break;
        }
        Toast.makeText(this,"تنظیمات با موفقیت ثبت شد.",Toast.LENGTH_SHORT).show();
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        editSetting.apply();
    }
}
