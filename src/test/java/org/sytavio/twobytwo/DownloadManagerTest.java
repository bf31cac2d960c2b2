/*
 * Drives the download manager screen through Robolectric. Each test opens the screen for a level,
 * taps a row's download or delete control, runs the held background work with runBackground, and
 * then checks three things: the video files, the dialogs and toasts, and whether the screen
 * restarted itself with the same id_level. setUp holds AsyncTask work before any screen opens, so
 * a tap only queues the transfer. That lets a test inspect the progress dialog, cancel it or go
 * offline before anything is fetched. The first level 1 lesson owns the four files p1_u1_1 to
 * p1_u1_4.
 */
package org.sytavio.twobytwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.sytavio.twobytwo.AppTest.background;
import static org.sytavio.twobytwo.AppTest.dialogMessage;
import static org.sytavio.twobytwo.AppTest.holdBackground;
import static org.sytavio.twobytwo.AppTest.nextStarted;
import static org.sytavio.twobytwo.AppTest.offline;
import static org.sytavio.twobytwo.AppTest.open;
import static org.sytavio.twobytwo.AppTest.runBackground;
import static org.sytavio.twobytwo.AppTest.shows;
import static org.sytavio.twobytwo.AppTest.text;
import static org.sytavio.twobytwo.AppTest.video;
import static org.sytavio.twobytwo.AppTest.wifiOnly;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The download manager: a level's lessons, whose four videos download or delete together. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Before
    public void setUp() throws Exception {
        // Must run before open, so that the task started by a click goes into the held list
        // instead of running. It also clears work left over from an earlier test.
        holdBackground();
    }

    /**
     * The cast expects the tab background to be a plain ColorDrawable; a tab given any other
     * drawable would fail here with ClassCastException.
     */
    static int color(TbT_Download_Manager manager, int tab) {
        return ((ColorDrawable) manager.findViewById(tab).getBackground()).getColor();
    }

    /**
     * getChildAt counts laid-out rows, not adapter items, so the position matches the adapter
     * position only while the list is unscrolled, as it is right after open.
     */
    static View row(TbT_Download_Manager manager, int position) {
        return ((RecyclerView) manager.findViewById(R.id.recyclerview_dlm_list)).getChildAt(position);
    }

    @Test
    public void levelTabIsHighlightedAndTabsSwitchLevel() {
        TbT_Download_Manager manager = open(TbT_Download_Manager.class, "id_level", "1");
        // Only the tab of the level being shown takes that level's colour; every other tab stays
        // white.
        assertEquals(manager.getColor(R.color.color_level1), color(manager, R.id.txt_dlm_level1));
        assertEquals(manager.getColor(R.color.color_white), color(manager, R.id.txt_dlm_level2));
        // Level 1 holds four lessons, and the title cell joins "UNIT n" and the English title with
        // a newline.
        assertEquals(4, ((RecyclerView) manager.findViewById(R.id.recyclerview_dlm_list)).getAdapter().getItemCount());
        assertEquals("UNIT 2\nMy Family", text(row(manager, 1), R.id.txt_dlm_vido_item));

        ((View) manager.findViewById(R.id.txt_dlm_level3).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(manager.getColor(R.color.color_level3), color(manager, R.id.txt_dlm_level3));
        assertEquals(manager.getColor(R.color.color_white), color(manager, R.id.txt_dlm_level1));
        assertEquals(1, ((RecyclerView) manager.findViewById(R.id.recyclerview_dlm_list)).getAdapter().getItemCount());
        assertEquals("UNIT 1\nAt Work", text(row(manager, 0), R.id.txt_dlm_vido_item));
    }

    @Test
    public void downloadFetchesTheFourVideosAndReopensWithDelete() {
        TbT_Download_Manager manager = open(TbT_Download_Manager.class, "id_level", "1");
        // A lesson with none of its files shows only the download control; the delete control is
        // gone.
        View download = row(manager, 0).findViewById(R.id.img_dlm_downvideo_item);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(View.GONE, row(manager, 0).findViewById(R.id.img_dlm_downvideo_item_del).getVisibility());
        download.performClick();
        TbT_Download_Manager_Adapter adapter = (TbT_Download_Manager_Adapter) ((RecyclerView) manager.findViewById(R.id.recyclerview_dlm_list)).getAdapter();
        // The dialog is already showing on the main thread, while the transfer itself waits in the
        // held list.
        assertTrue(adapter.mProgressDialog.isShowing());
        runBackground();

        for (int section = 1; section <= 4; section++) {
            // Every section file arrives at 5026 bytes, which is the length the media server sends
            // for each file.
            assertEquals(5026, video("p1_u1_" + section).length());
        }
        // The progress message ends with the total, four, written in Persian digits by FaNum.
        assertTrue(shadowOf(adapter.mProgressDialog).getMessage().toString().endsWith(" / ۴"));
        // Once the last file is saved, the screen finishes and asks for itself again with the same
        // level, so the rows are rebuilt.
        assertTrue(manager.isFinishing());
        Intent again = nextStarted();
        assertEquals(TbT_Download_Manager.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("id_level"));

        TbT_Download_Manager reopened = open(TbT_Download_Manager.class, "id_level", "1");
        // With all four files present, the row swaps to the delete control.
        assertEquals(View.VISIBLE, row(reopened, 0).findViewById(R.id.img_dlm_downvideo_item_del).getVisibility());
        assertEquals(View.GONE, row(reopened, 0).findViewById(R.id.img_dlm_downvideo_item).getVisibility());
    }

    @Test
    public void aFileThatFailsToSaveIsReportedAsAnError() {
        // A directory at the second file's path makes saving that file fail. The test expects the
        // error toast and still expects the third file, so one failed file does not stop the rest.
        video("p1_u1_2").mkdirs();
        TbT_Download_Manager manager = open(TbT_Download_Manager.class, "id_level", "1");
        row(manager, 0).findViewById(R.id.img_dlm_downvideo_item).performClick();
        runBackground();
        assertEquals(manager.getString(R.string.txt_download_error), ShadowToast.getTextOfLatestToast());
        assertEquals(5026, video("p1_u1_3").length());

        // The activity's own task is run here without a tap, so the progress dialog it uses has to
        // be set first.
        manager.mProgressDialog = new ProgressDialog(manager);
        video("p1_u10_1").mkdirs();
        // DownLoadFiles is an inner class, so it is created through the activity instance.
        manager.new DownLoadFiles(manager).execute("https://downloads.example/app/tbt1/p1_u1_1");
        runBackground();
        // This path reports the failure as text shown in the activity window, not as a toast.
        assertTrue(shows(manager.getWindow().getDecorView(), manager.getString(R.string.txt_download_error)));
    }

    @Test
    public void onAWifiOnlyDeviceDownloadStarts() {
        TbT_Download_Manager manager = open(TbT_Download_Manager.class, "id_level", "1");
        // The network is changed after open because the check happens on the tap. The mobile entry
        // is null, and the download must still start and all three checks must report on, so none
        // of them may depend on the mobile entry existing.
        wifiOnly();
        row(manager, 0).findViewById(R.id.img_dlm_downvideo_item).performClick();
        TbT_Download_Manager_Adapter adapter = (TbT_Download_Manager_Adapter) ((RecyclerView) manager.findViewById(R.id.recyclerview_dlm_list)).getAdapter();
        assertTrue(adapter.mProgressDialog.isShowing());
        assertTrue(adapter.isInternetOn());
        assertTrue(manager.isInternetOn());
        assertTrue(manager.isInternetOn_wdialog());
    }

    @Test
    public void deleteAsksThenRemovesTheLessonsVideos() throws Exception {
        // One-byte files are enough here: only their existence decides that the row opens with the
        // delete control.
        for (int section = 1; section <= 4; section++) {
            File file = video("p1_u1_" + section);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1});
        }
        TbT_Download_Manager manager = open(TbT_Download_Manager.class, "id_level", "1");
        row(manager, 0).findViewById(R.id.img_dlm_downvideo_item_del).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting also runs as held background work, so the files only disappear after
        // runBackground.
        runBackground();

        for (int section = 1; section <= 4; section++) {
            assertFalse(video("p1_u1_" + section).exists());
        }
        assertTrue(manager.isFinishing());
        // After the delete the screen restarts for the same level, just as it does after a
        // download.
        assertEquals("1", nextStarted().getStringExtra("id_level"));
    }

    @Test
    public void cancellingADownloadDeletesThatLessonsVideos() throws Exception {
        TbT_Download_Manager manager = open(TbT_Download_Manager.class, "id_level", "1");
        row(manager, 0).findViewById(R.id.img_dlm_downvideo_item).performClick();
        TbT_Download_Manager_Adapter adapter = (TbT_Download_Manager_Adapter) ((RecyclerView) manager.findViewById(R.id.recyclerview_dlm_list)).getAdapter();
        // A one-byte file written after the tap is what a partly finished download would leave
        // behind.
        File partial = video("p1_u1_1");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), new byte[]{1});

        // The progress dialog's positive button cancels. The cancel removes what was already
        // fetched, and running the held work afterwards must not fetch the second file.
        adapter.mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        runBackground();
        assertFalse(partial.exists());
        assertFalse(video("p1_u1_2").exists());
    }

    @Test
    public void offlineDownloadShowsTheInternetDialogAndFetchesNothing() {
        TbT_Download_Manager manager = open(TbT_Download_Manager.class, "id_level", "1");
        // The network goes off after open, so only the tap's connectivity check sees it.
        offline();
        row(manager, 0).findViewById(R.id.img_dlm_downvideo_item).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(manager.getString(R.string.txt_internet), dialogMessage());
        // Nothing was queued, so the connectivity check runs before any task is started.
        assertTrue(background.isEmpty());
        assertFalse(video("p1_u1_1").exists());
    }
}
