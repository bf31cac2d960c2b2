/*
 * Shows the about-us layout right to left in the app's Calligraphy font, and its back control
 * finishes the screen so the user returns to whichever screen opened it.
 */
package org.sytavio.twobytwo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * About us: who makes the app, with a back control.
 */
public class TbT_Contact_Us extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbt_contact_us);
        // Sets the direction on the content root explicitly, so the Persian text lines up from the
        // right whatever direction the device locale would give.
        findViewById(android.R.id.content).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Takes a View so it can act as a click handler, and it does not use the view.
     */
    public void imgbtn_contact_us(View view) {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
