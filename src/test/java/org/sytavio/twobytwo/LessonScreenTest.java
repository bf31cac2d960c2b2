/*
 * Drives the lesson screen TbT_Less_Sec and the script screen TbT_ScriptCon. lesson() opens lesson
 * 1 with fixed titles and a chosen level and section. Switching section restarts the screen with a
 * new sectitle. The script dialog shows the section's lines in order, with Persian digits in the
 * Persian text, and its play/pause control works on the player held by JZMediaManager. lines()
 * reads either list back as text so that a whole script can be compared in one assert.
 */
package org.sytavio.twobytwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.sytavio.twobytwo.AppTest.nextStarted;
import static org.sytavio.twobytwo.AppTest.open;
import static org.sytavio.twobytwo.AppTest.text;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The lesson screen, its sections and the script of a section, in its dialog and as a screen. */
@RunWith(RobolectricTestRunner.class)
public class LessonScreenTest {

    static TbT_Less_Sec lesson(String level, String section) {
        return open(TbT_Less_Sec.class, "title_en", "Greetings", "title_fa", "احوالپرسی",
                "idless", "1", "idlevel", level, "sectitle", section);
    }

    /**
     * Returns the drawable resource a background was inflated from, or 0 when there is none, so
     * that highlighted and plain items can be told apart.
     */
    static int drawnFrom(View view) {
        Drawable background = view.getBackground();
        return background == null ? 0 : shadowOf(background).getCreatedFromResId();
    }

    /** Each row of a script list as "en | fa" for type 1 and "fa" for type 2, from what shows. */
    static List<String> lines(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            lines.add(row.findViewById(R.id.textview_scriptcon_item_tr).getVisibility() == View.VISIBLE
                    ? text(row, R.id.textview_scriptcon_item_tr)
                    : text(row, R.id.textview_scriptcon_item_en) + " | " + text(row, R.id.textview_scriptcon_item_fa));
        }
        return lines;
    }

    @Test
    public void lessonShowsTitlesSectionAndLevelAndSwitchesSection() {
        TbT_Less_Sec screen = lesson("3", "2");
        assertEquals("Greetings", text(screen.findViewById(android.R.id.content), R.id.textview_lesssec_titleEn));
        assertEquals("احوالپرسی", text(screen.findViewById(android.R.id.content), R.id.textview_lesssec_titleFa));
        // The section label is the section's string with "#_" in front of it.
        assertEquals("#_" + screen.getString(R.string.txt_sec2), text(screen.findViewById(android.R.id.content), R.id.textview_lesssec_titleSec));
        // Only the chosen section's item gets the highlight drawable, and the description panel
        // takes the level's drawable, level 3 here.
        assertEquals(R.drawable.recycle_listless_highlight, drawnFrom(screen.findViewById(R.id.linla_sec_item2)));
        assertEquals(0, drawnFrom(screen.findViewById(R.id.linla_sec_item1)));
        assertEquals(R.drawable.sec_desc_level3, drawnFrom(screen.findViewById(R.id.linla_desc_panel)));

        // Picking another section finishes the screen and restarts it with the same lesson and
        // level but the new sectitle.
        screen.findViewById(R.id.linla_sec_item4).performClick();
        assertTrue(screen.isFinishing());
        Intent section = nextStarted();
        assertEquals(TbT_Less_Sec.class.getName(), section.getComponent().getClassName());
        assertEquals("4", section.getStringExtra("sectitle"));
        assertEquals("1", section.getStringExtra("idless"));
        assertEquals("3", section.getStringExtra("idlevel"));
    }

    @Test
    public void backControlClosesTheLesson() {
        TbT_Less_Sec screen = lesson("1", "1");
        screen.imgbtn_back(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scriptDialogShowsTheSectionLinesDecryptedInOrder() {
        TbT_Less_Sec screen = lesson("1", "1");
        // The click handler is called directly, and idling lets the dialog show before it is read.
        screen.btn_showScript(null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertEquals(screen.getString(R.string.txt_sec1), text(content, R.id.textview_bar_Scriptcon));
        // Section 1 opens with a Persian-only heading line followed by English and Persian pairs,
        // in their stored order; a number inside Persian text is shown in Persian digits.
        assertEquals(List.of("گفتگوی ۱: دو دوست در خیابان", "Hello, I am Sara. | سلام، من سارا هستم.",
                "I am 12 years old. | من ۱۲ سال دارم."), lines(content.findViewById(R.id.recyclerview_scriptcon)));

        // imageButton is the dialog's close control.
        content.findViewById(R.id.imageButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scriptDialogPlayPauseSwitchesThePlayerAndItsIcon() {
        TbT_Less_Sec screen = lesson("1", "1");
        // The player of a started video; Robolectric's MediaPlayer stands for the device's.
        JZMediaSystem player = (JZMediaSystem) JZMediaManager.instance().jzMediaInterface;
        // The dialog reads the player from JZMediaManager's shared instance, so setting it before
        // the dialog opens decides what the control shows.
        player.mediaPlayer = new MediaPlayer();
        shadowOf(player.mediaPlayer).setState(ShadowMediaPlayer.State.STARTED);

        screen.btn_showScript(null);
        ShadowLooper.idleMainLooper();
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View control = content.findViewById(R.id.linla_script_PalyPuse);
        ImageView icon = content.findViewById(R.id.imgbtn_script_PalyPuse);
        // With a started player, the control is visible and shows the pause icon.
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals(R.drawable.icon_pausebar_video, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Each click toggles both the player and the icon: first to paused with the play icon,
        // then back to playing with the pause icon.
        control.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_playbar_video, shadowOf(icon.getDrawable()).getCreatedFromResId());
        control.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_pausebar_video, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scriptScreenShowsPersianOnlyLinesAndClosesOnBack() {
        // Section 4 of lesson 1 ends with a Persian-only closing line, shown through the same row
        // layout as the dialog uses.
        TbT_ScriptCon screen = open(TbT_ScriptCon.class, "idless", "1", "idlevel", "1", "sectitle", "4");
        assertEquals(screen.getString(R.string.txt_sec4), text(screen.findViewById(android.R.id.content), R.id.textview_bar_Scriptcon));
        assertEquals(List.of("See you at 5. | ساعت ۵ می‌بینمت.", "پایان درس ۱"),
                lines(screen.findViewById(R.id.recyclerview_scriptcon)));
        // On this screen the same close control finishes the screen instead of dismissing a
        // dialog.
        screen.findViewById(R.id.imageButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
