/*
 * Launches the app as a launcher would and checks the screen it lands on. The package's single
 * MAIN/LAUNCHER activity is looked up and run through its lifecycle, and the activity it starts is
 * then built from that intent. On that screen the test checks the class, the toolbar title, the
 * default font and the four lesson rows it prints, then draws the window into a PNG.
 */
package org.sytavio.twobytwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, as README runs it: the launcher found through MAIN/LAUNCHER, followed to its first
 * screen, whose title and rows are printed and whose picture is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TbT_StartTest {

    @Test
    public void startOpensLevelOneLessonList() throws Exception {
        // Started once per JVM; from here on, https requests to .example hosts are answered from
        // files under stubs/media.
        stubs.MediaServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher is required, so the activity taken below is unambiguous.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // The MAIN intent is passed so the launcher's getIntent() matches a real start.
        Activity start = Robolectric.buildActivity(launcher, main).setup().get();

        // The launcher is expected to start the next screen during setup; if it did not, next is
        // null and the line below fails.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        // Runs tasks posted to the main thread, so the list has laid out its rows before they are
        // read.
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        RecyclerView list = screen.findViewById(R.id.recyclerview_list);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title: " + toolbar.getTitle());
        StringBuilder rows = new StringBuilder();
        // getChildCount counts only rows attached to the RecyclerView, not all adapter items, so
        // only rows that fit on screen are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String text = ((TextView) row.findViewById(R.id.textview_less_unit)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textview_less_title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textview_less_title_fa)).getText();
            System.out.println("  " + text);
            rows.append(text).append('\n');
        }
        assertEquals(TbT_Less_Page_pay.class, screen.getClass());
        assertEquals(screen.getString(R.string.txt_level1), toolbar.getTitle().toString());
        // Calligraphy's default font, set up at the start, on a view the code gives no font.
        TextView header = screen.findViewById(R.id.textView_navheader_level);
        assertEquals(TypefaceUtils.load(screen.getAssets(), "fonts/IRANSans.ttf"), header.getTypeface());
        assertEquals("UNIT 1 | Greetings | احوالپرسی\nUNIT 2 | My Family | خانواده من\n"
                + "UNIT 3 | At School | در مدرسه\nUNIT 4 | Shopping | خرید\n", rows.toString());

        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode makes draw()
        // put real pixels into it.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The target directory has to exist, or FileOutputStream throws before anything is
        // written.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
