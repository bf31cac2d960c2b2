/*
 * Drives the code form and the about screen by calling their click handlers directly. The stored
 * code is read back from shared preferences, and the lesson list is checked to stay locked after a
 * wrong code.
 */
package org.sytavio.twobytwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.sytavio.twobytwo.AppTest.nextStarted;
import static org.sytavio.twobytwo.AppTest.open;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The upgrade form and the about-us screen. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAndAboutTest {

    /**
     * Returns null when no code has been saved, which the empty-field test relies on.
     */
    static String storedCode(Context context) {
        return context.getSharedPreferences("regcode", Context.MODE_PRIVATE).getString("activecode", null);
    }

    @Test
    public void wrongCodeStoredThroughTheFormLeavesPaidLessonsLocked() {
        TbT_Upgrade_User form = open(TbT_Upgrade_User.class);
        ((EditText) form.findViewById(R.id.edittext_activecode)).setText("2X2-WRONG-CODE");
        // The handler is called directly with a null view instead of through a click.
        form.btn_save_activecode(null);
        // The code is stored as typed, even though it is not a working code.
        assertEquals("2X2-WRONG-CODE", storedCode(form));
        assertTrue(form.isFinishing());

        LessonListTest.assertFourthLessonLocked();
    }

    @Test
    public void emptyFieldStoresNothing() {
        TbT_Upgrade_User form = open(TbT_Upgrade_User.class);
        form.btn_save_activecode(null);
        assertNull(storedCode(form));
        assertFalse(form.isFinishing());
        // An empty field stores nothing, keeps the form open and shows only this toast.
        assertEquals("لطفا کد فعال‌سازی را وارد کنید", ShadowToast.getTextOfLatestToast());

        form.imgbtn_upgrade_user(null);
        assertTrue(form.isFinishing());
    }

    @Test
    public void aboutUsOpensFromTheDrawerAndShowsTheMaker() {
        TbT_Less_Page page = open(TbT_Less_Page.class, "id_level", "1");
        LessonListTest.pick(page, R.id.nav_about_us);
        // The drawer item must have started an activity; its intent is used as is to build the
        // about screen.
        Intent about = nextStarted();
        TbT_Contact_Us screen = Robolectric.buildActivity(TbT_Contact_Us.class, about).setup().get();
        assertTrue(AppTest.shows(screen.findViewById(android.R.id.content), screen.getString(R.string.txt_sytavio)));
        screen.imgbtn_contact_us(null);
        assertTrue(screen.isFinishing());
    }
}
