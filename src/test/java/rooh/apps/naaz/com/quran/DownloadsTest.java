/*
 * Robolectric tests of surah downloads from the main activity and the downloads screen. They cover
 * queuing through the system DownloadManager, the download limit, the network and permission
 * checks, completion, deletion and cancelling, and the AsyncTask-based Downloader with its
 * progress bar, notification and cancel dialog. Each test builds a fresh QuranActivity with
 * storage permissions granted, uses a media player that reports a fixed duration, and runs
 * AsyncTask work inline. The shadow DownloadManager only records requests, so the tests set each
 * request's status themselves to move it along.
 */
package rooh.apps.naaz.com.quran;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rooh.apps.naaz.com.quran.player.Streamer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private QuranActivity activity;
    private DownloadManager downloadManager;

    @Before
    public void start() {
        // Every data source reports a 300000 ms (five-minute) duration with no preparation delay,
        // so the shadow player can prepare and play any surah URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        // AsyncTask work runs inline on the calling thread, so background steps finish before the
        // next line of a test. theDownloadersDialogCancelsIt swaps this for an executor that runs
        // nothing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(QuranActivity.class).setup().get();
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Both storage permissions are granted so that clicks on a download icon get past the
        // permission check. withoutNetworkOrPermissionNothingIsQueued takes the write permission
        // back.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // Streamer's playing state is read through static calls, so playback is stopped here to
        // keep it from carrying into the next test.
        Streamer.stopPlayback(activity);
    }

    private View card(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.surah_list);
        // Only positions the list has laid out have a view holder, so callers stay with the first
        // few cards.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<Long> downloadIds() {
        List<Long> ids = new ArrayList<>();
        // An empty Query matches every recorded download, so this lists all queued ids in cursor
        // order. Try-with-resources closes the cursor.
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        return ids;
    }

    /** The system's part: the download runs. */
    private ShadowDownloadManager.ShadowRequest request(long id) {
        // Unwraps the recorded Request into its shadow, which exposes its URI, its destination and
        // a status the test can set.
        return shadowOf(shadowOf(downloadManager).getRequest(id));
    }

    private long enqueueRunning(String reciter, String surahNumber) {
        long id = QuranDownloadManager.getInstance(activity).enqueueDownload(reciter, surahNumber);
        // A running status is what makes the download count as active, both for
        // getActiveDownloadIds and for the ten-download limit.
        request(id).setStatus(DownloadManager.STATUS_RUNNING);
        return id;
    }

    static File audioFile(String path) throws Exception {
        // Creates an empty file where the app expects a downloaded surah, for example
        // "afs/001.mp3" under the audio directory, making the parent folders first. RecitersTest
        // reuses this helper.
        File file = new File(AudioUtils.getAudioDirectory() + path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private static void clickButton(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // 200 ms covers the dialog's 150 ms fade-out and its delayed dismiss.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void theDownloadIconQueuesTheSurahAndShowsTheArc() {
        // Card 0 is surah 1, so under the default reciter the queued file is afs/001.mp3.
        card(0).findViewById(R.id.download_layout).performClick();

        List<Long> ids = downloadIds();
        assertEquals(1, ids.size());
        // The source is the reciter's online URL. The destination uses a zero-padded three-digit
        // name, so surah "1" becomes 001.mp3.
        assertEquals(Uri.parse(AudioUtils.getOnlineUrl("afs", "1")), request(ids.get(0)).getUri());
        assertEquals(Uri.fromFile(new File(AudioUtils.getAudioDirectory() + "afs/001.mp3")),
                request(ids.get(0)).getDestination());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.arc_progress).getVisibility());
        assertEquals(View.GONE, card(0).findViewById(R.id.download_layout).getVisibility());
        // Active ids map each reciter key to its surah numbers as integers, so the string "1"
        // comes back as 1.
        request(ids.get(0)).setStatus(DownloadManager.STATUS_RUNNING);
        assertEquals(Collections.singletonMap("afs", Arrays.asList(1)),
                QuranDownloadManager.getInstance(activity).getActiveDownloadIds());
    }

    @Test
    public void aDownloadIsSavedUnderTheCurrentReciter() {
        // Index 3 is the reciter keyed yasser. A null reciter argument falls back to this saved
        // choice, so surah "12" lands in yasser/012.mp3.
        AppPreferences.setReciterIndex(3);
        QuranDownloadManager.getInstance(activity).enqueueDownload(null, "12");
        assertEquals(Uri.fromFile(new File(AudioUtils.getAudioDirectory() + "yasser/012.mp3")),
                request(downloadIds().get(0)).getDestination());
    }

    @Test
    public void tenRunningDownloadsOfAnyRecitersStopANewOne() {
        // Six afs downloads and four hawashi downloads make ten running across two reciters, which
        // shows that the limit counts all reciters together.
        for (int i = 1; i <= 6; i++) {
            enqueueRunning("afs", String.valueOf(i + 10));
        }
        for (int i = 1; i <= 4; i++) {
            enqueueRunning("hawashi", String.valueOf(i));
        }
        activity.addDownload(null, null);
        card(0).findViewById(R.id.download_layout).performClick();

        // The count is still ten: the eleventh request was refused, and a Download limit dialog
        // was shown in its place.
        assertEquals(10, downloadIds().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Download limit", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void withoutNetworkOrPermissionNothingIsQueued() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, the click shows a dialog and queues nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        card(0).findViewById(R.id.download_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No internet connection", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertTrue(downloadIds().isEmpty());

        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network back but write permission denied, the click asks for the permission
        // instead of queuing.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card(0).findViewById(R.id.download_layout).performClick();
        assertTrue(downloadIds().isEmpty());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aCompletedDownloadShowsAsDownloadedAndIsPlayedFromTheFile() throws Exception {
        card(1).findViewById(R.id.download_layout).performClick();
        long id = downloadIds().get(0);
        // The request is marked successful and the file is created before the completion
        // broadcast, so the receiver finds both.
        request(id).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File file = audioFile("afs/002.mp3");
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Broadcasts are delivered on the main looper, so the looper is drained before the card is
        // checked.
        shadowOf(getMainLooper()).idle();

        assertEquals("downloaded", card(1).findViewById(R.id.download).getTag());
        assertEquals(View.GONE, card(1).findViewById(R.id.arc_progress).getVisibility());
        // Once the file exists, getSurahUrl resolves to its absolute local path.
        assertEquals(file.getAbsolutePath(), AudioUtils.getSurahUrl("afs", "2", false));
    }

    @Test
    public void deletingADownloadedSurahRemovesItsFileAndStopsItsPlayback() throws Exception {
        File file = audioFile("afs/001.mp3");
        // The file exists before refreshList runs, so the card shows as downloaded and its icon
        // offers deletion.
        activity.refreshList();
        shadowOf(getMainLooper()).idle();
        card(0).performClick();
        // Clicking the card starts the player service. The test builds that service from the
        // started intent and sends its start command by hand, then runs the looper so playback
        // begins.
        Robolectric.buildService(Streamer.PlayerService.class,
                shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(Streamer.isPlaying());

        card(0).findViewById(R.id.download_layout).performClick();
        // Cancel closes the delete dialog and leaves the file in place.
        clickButton(ShadowDialog.getLatestDialog(), R.id.cancel_button);
        assertTrue(file.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        card(0).findViewById(R.id.download_layout).performClick();
        // Confirm deletes the file, stops the surah's playback and resets the icon tag to
        // download.
        clickButton(ShadowDialog.getLatestDialog(), R.id.confirm_button);
        assertFalse(file.exists());
        assertFalse(Streamer.isPlaying());
        assertEquals("download", card(0).findViewById(R.id.download).getTag());
    }

    @Test
    public void aQueuedSurahShowsAsDownloadedAndItsIconOffersDeletion() {
        ActivityController<QuranActivity> controller = Robolectric.buildActivity(QuranActivity.class).create();
        activity = controller.get();
        // Surah "1" is added to the queue between create and start, before the list is first
        // shown.
        activity.getQueue().add("1");
        controller.start().postCreate(null).resume().visible();

        card(0).findViewById(R.id.download_layout).performClick();
        assertEquals("downloaded", card(0).findViewById(R.id.download).getTag());
        assertEquals(activity.getString(R.string.delete_file_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void theMenuAndAProgressArcOpenTheDownloadsScreen() {
        activity.findViewById(R.id.menu_button).performClick();
        activity.findViewById(R.id.menu_downloads).performClick();
        // Both the menu entry and a card's progress arc start DownloadActivity.
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        card(0).findViewById(R.id.arc_progress).performClick();
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDownloadsScreenListsAndCancelsDownloads() {
        long first = enqueueRunning("afs", "2");
        enqueueRunning("hawashi", "3");
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = screen.downloadList;
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // Rows follow queue order. The first row shows the afs reciter's name, and the surah as
        // its number, a dot and its name.
        assertEquals("Mishaari Raashid (العربية)", ((TextView) row.findViewById(R.id.reciter)).getText().toString());
        assertEquals("2. Al-Baqarah", ((TextView) row.findViewById(R.id.surah)).getText().toString());

        row.findViewById(R.id.cancel).performClick();
        clickButton(ShadowDialog.getLatestDialog(), R.id.confirm_button);
        // A second of main-looper time lets delayed work from the confirm step run before the
        // removal is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(downloadManager).getRequest(first));
        assertEquals(1, screen.downloadList.getAdapter().getCount());

        // Cancel all empties the manager and shows a toast. It also swaps the list and the button
        // for the empty view.
        screen.cancelAllButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(downloadIds().isEmpty());
        assertEquals("All downloads cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.noActiveView.getVisibility());
        assertEquals(View.GONE, screen.downloadList.getVisibility());
        assertEquals(View.GONE, screen.cancelAllButton.getVisibility());
    }

    @Test
    public void theDownloaderFetchesTheSurahWithProgressAndNotification() throws Exception {
        File source = File.createTempFile("surah", ".mp3");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // Four blocks of 8192 bytes make 32768 zero bytes, the size later expected at the
            // destination.
            out.write(new byte[8192 * 4]);
        }
        ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        Downloader downloader = new Downloader(activity, progress, "afs", "5");
        downloader.execute(source.toURI().toString());
        // Until the looper runs, the download is listed in activeDownloads under the reciter key
        // followed by the surah number, "afs5", and is the current Downloader.
        assertTrue(Downloader.activeDownloads.get("afs5"));
        assertEquals(downloader, Downloader.current);

        // Draining the looper delivers progress and completion. Afterwards the bar and the
        // notification text read 100%, the file holds all 32768 bytes, activeDownloads is empty
        // and notification 3099 is gone.
        shadowOf(getMainLooper()).idle();
        assertEquals(100, progress.getProgress());
        assertEquals("100%", shadowOf(Downloader.notificationBuilder.build()).getContentText());
        assertEquals(32768, new File(AudioUtils.getAudioDirectory() + "afs/005.mp3").length());
        assertTrue(Downloader.activeDownloads.isEmpty());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(3099));
    }

    @Test
    public void theDownloadersDialogCancelsIt() {
        // This executor drops its task, so the download never runs and stays active while its
        // dialog is exercised.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        Downloader downloader = new Downloader(activity, progress, "afs", "6");
        downloader.execute("file:///nowhere.mp3");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is already posted by execute, before any background work.
        assertTrue(shadowOf(manager).getNotification(3099) != null);

        progress.performClick();
        // Cancel in the progress bar's dialog leaves the download running and still current.
        clickButton(ShadowDialog.getLatestDialog(), R.id.cancel_button);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(downloader, Downloader.current);

        progress.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirm cancels the task, removes the notification, and clears current and
        // activeDownloads. The same dialog is reused to show "Download cancelled".
        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(downloader.isCancelled());
        assertNull(shadowOf(manager).getNotification(3099));
        assertNull(Downloader.current);
        assertTrue(Downloader.activeDownloads.isEmpty());
        assertEquals("Download cancelled", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // The dialog is still up at 1400 ms and gone by 1700 ms, so it closes on its own somewhere
        // between those times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(dialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
    }
}
