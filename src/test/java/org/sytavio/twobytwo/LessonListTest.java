/*
 * Checks the two lesson list screens and their drawers. TbT_Less_Page_pay keeps the fourth level 1
 * lesson locked when no code is stored, and also when the stored code decrypts to an empty string.
 * TbT_Less_Page opens every lesson. Rows are tapped through AppTest.tap, and drawer items are
 * chosen through pick. Each screen the app asks for is read from nextStarted, which hands back
 * started intents one per call in order, so every call consumes one request.
 */
package org.sytavio.twobytwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.sytavio.twobytwo.AppTest.dialogMessage;
import static org.sytavio.twobytwo.AppTest.nextStarted;
import static org.sytavio.twobytwo.AppTest.open;
import static org.sytavio.twobytwo.AppTest.tap;
import static org.sytavio.twobytwo.AppTest.text;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Lesson lists, paid and free, and their drawers. */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

    /**
     * Performs the menu action the navigation view would run, without opening the drawer, and then
     * idles so that any posted work finishes before the checks.
     */
    static void pick(android.app.Activity page, int item) {
        NavigationView nav = page.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the level 1 paid list and taps its fourth lesson, which shows the upgrade dialog and opens nothing. */
    static void assertFourthLessonLocked() {
        // Position 3 is the fourth lesson; it is locked because nothing valid is stored under
        // regcode/activecode.
        TbT_Less_Page_pay page = open(TbT_Less_Page_pay.class, "id_level", "1");
        tap(page.findViewById(R.id.recyclerview_list), 3);
        // A null result means no screen was requested; the lock shows a dialog instead.
        assertNull(nextStarted());
        assertEquals(page.getString(R.string.upgrade_use_message), dialogMessage());
    }

    @Test
    public void paidListShowsTheLevelAndOpensAFreeLesson() {
        // Level 2 holds a single lesson, so the toolbar, the drawer header and one row all reflect
        // level 2.
        TbT_Less_Page_pay page = open(TbT_Less_Page_pay.class, "id_level", "2");
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        assertEquals(page.getString(R.string.txt_level2), toolbar.getTitle().toString());
        assertEquals(page.getColor(R.color.color_level2), ((ColorDrawable) toolbar.getBackground()).getColor());
        NavigationView nav = page.findViewById(R.id.nav_view);
        assertEquals(page.getString(R.string.txt_level2), text(nav.getHeaderView(0), R.id.textView_navheader_level));

        RecyclerView list = page.findViewById(R.id.recyclerview_list);
        // All rows fit on screen, so the laid-out child count equals the lesson count.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("UNIT 1", text(row, R.id.textview_less_unit));
        assertEquals("Travel", text(row, R.id.textview_less_title));
        assertEquals("سفر", text(row, R.id.textview_less_title_fa));
        assertNotNull(((ImageView) row.findViewById(R.id.imageView_less)).getDrawable());

        tap(list, 0);
        Intent lesson = nextStarted();
        assertEquals(TbT_Less_Sec.class.getName(), lesson.getComponent().getClassName());
        assertEquals("Travel", lesson.getStringExtra("title_en"));
        assertEquals("سفر", lesson.getStringExtra("title_fa"));
        // The ids travel as strings: idless is the lesson, idlevel is the list's level, and
        // sectitle "1" opens the lesson at its first section.
        assertEquals("1", lesson.getStringExtra("idless"));
        assertEquals("2", lesson.getStringExtra("idlevel"));
        assertEquals("1", lesson.getStringExtra("sectitle"));
    }

    @Test
    public void lockedLessonShowsTheUpgradeDialogWhoseBuyButtonOpensTheForm() {
        assertFourthLessonLocked();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TbT_Upgrade_User.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedCodeThatDoesNotDecryptToR1KeepsLessonsLocked() throws Exception {
        // A real cipher text under the app's key (a script line of the sample data), but not "R1".
        String otherText = "oc5vHzJYCT8wsTdlRW7r5w==";
        // The stored text decrypts without throwing, so the lock has to come from the plain text
        // itself, not from a decryption failure. commit writes it synchronously, before the screen
        // reads the preference.
        assertEquals("", SecurityCode.Decrypt(otherText));
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("regcode", Context.MODE_PRIVATE)
                .edit().putString("activecode", otherText).commit();

        assertFourthLessonLocked();
    }

    @Test
    public void freeListOpensEveryLesson() {
        // The free list has no lock, and here position 3 opens lesson 4, Shopping.
        TbT_Less_Page page = open(TbT_Less_Page.class, "id_level", "1");
        tap(page.findViewById(R.id.recyclerview_list), 3);
        Intent lesson = nextStarted();
        assertEquals(TbT_Less_Sec.class.getName(), lesson.getComponent().getClassName());
        assertEquals("Shopping", lesson.getStringExtra("title_en"));
        assertEquals("4", lesson.getStringExtra("idless"));
    }

    @Test
    public void drawerSwitchesLevelSharesAndOpensGuideAndAboutUs() {
        TbT_Less_Page_pay page = open(TbT_Less_Page_pay.class, "id_level", "1");
        // Choosing another level finishes this list and starts a new paid list for that level; it
        // does not reload in place.
        pick(page, R.id.nav_level3);
        assertTrue(page.isFinishing());
        Intent level = nextStarted();
        assertEquals(TbT_Less_Page_pay.class.getName(), level.getComponent().getClassName());
        assertEquals("3", level.getStringExtra("id_level"));

        // Share wraps a plain-text ACTION_SEND in a chooser. Its text is the share body and the
        // app-name string joined by a newline.
        pick(page, R.id.nav_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(page.getString(R.string.txt_share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(page.getString(R.string.txt_share_body) + "\n" + page.getString(R.string.txt_sytavio),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The guide and about-us items each start their screen, and each nextStarted call reads
        // one of those requests.
        pick(page, R.id.nav_quid);
        assertEquals(TbT_Guid.class.getName(), nextStarted().getComponent().getClassName());
        pick(page, R.id.nav_about_us);
        assertEquals(TbT_Contact_Us.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutActivationThePaidDrawerSendsToUpgrade() {
        TbT_Less_Page_pay page = open(TbT_Less_Page_pay.class, "id_level", "1");
        // The upgrade item opens the form even without activation, while the download manager item
        // is gated by the same dialog a locked lesson shows.
        pick(page, R.id.nav_upgrad_user);
        assertEquals(TbT_Upgrade_User.class.getName(), nextStarted().getComponent().getClassName());

        pick(page, R.id.nav_download_manager);
        assertNull(nextStarted());
        assertEquals(page.getString(R.string.upgrade_use_message), dialogMessage());
    }

    @Test
    public void freeDrawerOpensTheDownloadManagerAtTheLevelShown() {
        // The free drawer opens the manager directly and passes on the level it is showing.
        TbT_Less_Page page = open(TbT_Less_Page.class, "id_level", "2");
        pick(page, R.id.nav_download_manager);
        Intent manager = nextStarted();
        assertEquals(TbT_Download_Manager.class.getName(), manager.getComponent().getClassName());
        assertEquals("2", manager.getStringExtra("id_level"));
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        TbT_Less_Page_pay page = open(TbT_Less_Page_pay.class, "id_level", "1");
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(Gravity.START, false);
        page.onBackPressed();
        // Closing animates. Each pass advances the clock 16 ms and lets the drawer scroll, for at
        // most 100 passes, until the drawer reports closed.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(Gravity.START); frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        // The first back press only closes the drawer; the second one finishes the list.
        assertTrue(!drawer.isDrawerOpen(Gravity.START) && !page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void guideShowsItsPageAndClosesOnBack() {
        TbT_Guid guide = open(TbT_Guid.class);
        android.webkit.WebView web = guide.findViewById(R.id.webview_guid);
        // The guide loads an HTML page bundled in the app's assets.
        assertEquals("file:///android_asset/guid.html", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        guide.imgbtn_guid(null);
        assertTrue(guide.isFinishing());
    }
}
