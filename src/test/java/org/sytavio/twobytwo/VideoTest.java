/*
 * Checks the video part of the lesson-section screen. Each test opens the screen for one lesson
 * and section, whose video name follows p1_u<lesson>_<section>, and then plays, downloads, cancels
 * or deletes that video. Local copies are written to or checked at the path video(name) gives, and
 * online requests go to the local media server serving stubs/media. Background work is held from
 * the start of each test until the test calls runBackground, so the screen can be checked both
 * while a download is pending and after it ends.
 */
package org.sytavio.twobytwo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.sytavio.twobytwo.AppTest.dialogMessage;
import static org.sytavio.twobytwo.AppTest.holdBackground;
import static org.sytavio.twobytwo.AppTest.nextStarted;
import static org.sytavio.twobytwo.AppTest.offline;
import static org.sytavio.twobytwo.AppTest.open;
import static org.sytavio.twobytwo.AppTest.runBackground;
import static org.sytavio.twobytwo.AppTest.shows;
import static org.sytavio.twobytwo.AppTest.video;
import static org.sytavio.twobytwo.AppTest.wifiOnly;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.jzvd.Jzvd;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A section's video on the lesson screen: play, download, cancel and delete, through the stand-in media server. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Before
    public void setUp() throws Exception {
        // Without this, a download could finish before the progress dialog is checked.
        holdBackground();
    }

    /**
     * For example, lesson("1", "3") is the screen whose copy is p1_u1_3 and whose online file is
     * app/tbt1/p1_u1_3.
     */
    static TbT_Less_Sec lesson(String lesson, String section) {
        return open(TbT_Less_Sec.class, "title_en", "Greetings", "title_fa", "احوالپرسی",
                "idless", lesson, "idlevel", "1", "sectitle", section);
    }

    static Jzvd player(TbT_Less_Sec screen) {
        return screen.findViewById(R.id.jz_video);
    }

    /**
     * Parent folders are made first, since the folder may not exist yet; the content only marks
     * the file as present.
     */
    static File saved(String name) throws Exception {
        File file = video(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "saved video".getBytes());
        return file;
    }

    @Test
    public void downloadedCopyPlaysWhenTheScreenOpensAndOnPlay() throws Exception {
        File copy = saved("p1_u1_3");
        TbT_Less_Sec screen = lesson("1", "3");
        // The player's URL has a doubled slash where the file path has one, so it is collapsed
        // before comparing.
        assertEquals(copy.getPath(), player(screen).jzDataSource.getCurrentUrl().toString().replace("//", "/"));
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, player(screen).currentState);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_playVideo).getVisibility());

        // Resets every player so the state checked next comes from the click, not from the
        // playback started on open.
        Jzvd.releaseAllVideos();
        screen.findViewById(R.id.btn_playVideo).performClick();
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, player(screen).currentState);
    }

    @Test
    public void withoutACopyPlayStartsTheOnlineVideo() {
        TbT_Less_Sec screen = lesson("1", "2");
        assertEquals(View.GONE, player(screen).getVisibility());
        screen.findViewById(R.id.btn_playVideo).performClick();
        // Without a local copy, the online address is the media host plus app/tbt1/p1_u1_2, the
        // same path the local server maps onto stubs/media.
        assertEquals("https://media.example/app/tbt1/p1_u1_2", player(screen).jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, player(screen).currentState);
        assertEquals(View.VISIBLE, player(screen).getVisibility());
    }

    @Test
    public void onAWifiOnlyDevicePlayStartsTheOnlineVideo() {
        TbT_Less_Sec screen = lesson("1", "2");
        // Set after the screen is open; the screen still treats the device as online, as the last
        // check shows.
        wifiOnly();
        screen.findViewById(R.id.btn_playVideo).performClick();
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, player(screen).currentState);
        assertEquals(View.VISIBLE, player(screen).getVisibility());
        assertTrue(screen.isInternetOn());
    }

    @Test
    public void offlinePlayShowsTheInternetDialogAndPlaysNothing() {
        TbT_Less_Sec screen = lesson("1", "2");
        offline();
        screen.findViewById(R.id.btn_playVideo).performClick();
        assertEquals(screen.getString(R.string.txt_internet), dialogMessage());
        // Nothing reaches the preparing state, and the play button stays shown for another try.
        assertNotEquals(Jzvd.CURRENT_STATE_PREPARING, player(screen).currentState);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_playVideo).getVisibility());
    }

    @Test
    public void downloadSavesTheSectionThenPlaysIt() throws Exception {
        TbT_Less_Sec screen = lesson("1", "4");
        screen.btn_VideoDownload(null);
        assertTrue(screen.mProgressDialog.isShowing());
        // Lets the held download run; the saved file must then match byte for byte what the server
        // holds for p1_u1_4.
        runBackground();

        assertFalse(screen.mProgressDialog.isShowing());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/app/tbt1/p1_u1_4")), Files.readAllBytes(video("p1_u1_4").toPath()));
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, player(screen).currentState);
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.txt_download_succe)));
    }

    @Test
    public void serverErrorLeavesNoFileAndShowsTheError() {
        // The server is expected to have no file for p1_u2_1, so the download fails and nothing
        // may be left behind.
        TbT_Less_Sec screen = lesson("2", "1");
        screen.btn_VideoDownload(null);
        runBackground();
        assertFalse(video("p1_u2_1").exists());
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.txt_download_error)));
    }

    @Test
    public void cancellingRemovesThePartialFile() throws Exception {
        TbT_Less_Sec screen = lesson("1", "1");
        screen.btn_VideoDownload(null);
        // A file is put in place as if the download had written part of it, before the cancel
        // button is pressed.
        File partial = saved("p1_u1_1");
        screen.mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(partial.exists());
        // Running the held task after the cancel must not write the file again.
        runBackground();
        assertFalse(partial.exists());
    }

    @Test
    public void cancelledBeforeTheFileWasMadeLeavesNoFile() {
        TbT_Less_Sec screen = lesson("1", "1");
        // Built directly so doInBackground can be called on the test thread without the screen
        // starting it.
        TbT_Less_Sec.DownloadTask task = screen.new DownloadTask(screen);
        // The user cancelled while the connection was still being made: the worker sees it at its first read.
        task.cancel(true);
        task.doInBackground("https://media.example/app/tbt1/p1_u1_1");
        assertFalse(video("p1_u1_1").exists());
    }

    @Test
    public void downloadedSectionOffersDeletionWhichReopensTheScreen() throws Exception {
        File copy = saved("p1_u1_2");
        TbT_Less_Sec screen = lesson("1", "2");
        screen.btn_VideoDownload(null);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(copy.exists());
        assertTrue(screen.isFinishing());
        // The screen reopens itself for the same section, so it is rebuilt without the deleted
        // copy.
        Intent again = nextStarted();
        assertEquals(TbT_Less_Sec.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("sectitle"));
    }
}
