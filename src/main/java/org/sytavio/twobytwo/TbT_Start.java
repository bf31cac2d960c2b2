package org.sytavio.twobytwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. It opens the level 1 lesson list, where the paid check decides which lessons
 * open, and closes itself so that back leaves the app from that list.
 */
public class TbT_Start extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, TbT_Less_Page_pay.class);
        intent.putExtra("id_level", "1");
        startActivity(intent);
        finish();
    }
}
