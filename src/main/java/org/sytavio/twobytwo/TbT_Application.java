package org.sytavio.twobytwo;

import android.app.Application;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up what every screen needs before the first one opens: Calligraphy's default font, which
 * each screen's attachBaseContext wrap applies, and the database on first start.
 */
public class TbT_Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans.ttf")
                .build());
        new DataBaseHelper(this).getReadableDatabase().close();
    }
}
