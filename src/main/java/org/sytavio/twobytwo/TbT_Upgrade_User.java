package org.sytavio.twobytwo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The form for the activation information. It stores the activation code the buyer received, as
 * typed, under "regcode"/"activecode"; the lesson lists decide on their next start whether it
 * unlocks the paid lessons.
 */
public class TbT_Upgrade_User extends AppCompatActivity {
    EditText edittext_activecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbt_upgrade_user);
        findViewById(android.R.id.content).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        edittext_activecode = findViewById(R.id.edittext_activecode);
    }

    public void btn_save_activecode(View view) {
        String activecode = edittext_activecode.getText().toString();
        if (activecode.isEmpty()) {
            Toast.makeText(this, "لطفا کد فعال‌سازی را وارد کنید", Toast.LENGTH_LONG).show();
            return;
        }
        getSharedPreferences("regcode", Context.MODE_PRIVATE).edit().putString("activecode", activecode).apply();
        finish();
    }

    public void imgbtn_upgrade_user(View view) {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
