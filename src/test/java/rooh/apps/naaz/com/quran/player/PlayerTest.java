/*
 * Drives the audio player through the screen's views, notification broadcasts and the service's
 * focus callback, then checks Streamer's static state, the stored last surah number and the text
 * on screen and in the notification. Every media source reports a 300000 ms duration, so times and
 * seek percentages come out as fixed values. A click only queues a start intent for PlayerService;
 * runService delivers the queued intents and drains the main looper, so it follows every action
 * that may start the service. Streamer keeps its player and source in static fields, which stop
 * clears after each test.
 */
package rooh.apps.naaz.com.quran.player;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.AudioUtils;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Kept so a test can take this activity through pause, stop and destroy.
     */
    private ActivityController<QuranActivity> controller;
    private QuranActivity activity;
    /**
     * Null until the first start intent, then reused so later commands reach the same service
     * instance.
     */
    private ServiceController<Streamer.PlayerService> service;

    @Before
    public void start() {
        // 300000 ms is five minutes, which is why the end time reads 05:00; the second argument
        // gives no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        controller = Robolectric.buildActivity(QuranActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        Streamer.stopPlayback(activity);
        // Reset on its own because tests such as the prev-at-first-surah check expect null while
        // nothing has started.
        Streamer.currentSource = null;
    }

    /** The host's part: runs the start commands the app sent to PlayerService. */
    private void runService() {
        Intent intent;
        // getNextStartedService hands back queued intents in order and returns null once the queue
        // is empty, which ends the loop.
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            // create() runs once, on the first intent; without this guard each intent would build
            // a fresh service and lose its state.
            if (service == null) {
                service = Robolectric.buildService(Streamer.PlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        // Runs work that the service and player posted to the main thread, such as the prepared
        // callback, before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void tapCard(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.surah_list);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // visible cards can be tapped.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        runService();
    }

    private int cardColor(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.surah_list);
        return ((CardView) list.findViewHolderForAdapterPosition(position).itemView).getCardBackgroundColor().getDefaultColor();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        runService();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    private String notificationText(int id) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification the service posts under id 2099; when none is posted this returns
        // null and the field access below throws.
        Notification notification = shadowOf(manager).getNotification(2099);
        Context context = activity.getApplicationContext();
        // Inflates the expanded RemoteViews into a throwaway parent so their TextViews can be read
        // like ordinary views.
        View view = notification.bigContentView.apply(context, new FrameLayout(context));
        // Strips U+200E left-to-right marks so the text compares equal to plain strings.
        return ((TextView) view.findViewById(id)).getText().toString().replace("\u200E", "");
    }

    @Test
    public void tapOnCardPlaysTheSurahAndPlayPausesAndResumes() {
        // Adapter position 1 is the second surah, which is stored as "2".
        tapCard(1);

        assertEquals("2", AppPreferences.getLastSurahNumber());
        // The tapped card takes one colour while the card at position 0, not tapped, keeps
        // another.
        assertEquals(0xffb7ffa3, cardColor(1));
        assertEquals(0xfff7f4e3, cardColor(0));
        assertEquals(AudioUtils.getOnlineUrl("afs", "2"), Streamer.currentSource);
        assertTrue(Streamer.isPlaying());
        assertEquals("Al-Baqarah", text(R.id.sura_plaing_name));
        assertEquals("05:00", text(R.id.end_time));
        assertEquals(R.drawable.pause, playIcon());
        assertEquals("Al-Baqarah", notificationText(R.id.status_bar_surah_name));
        assertEquals("Mishaari Raashid (العربية)", notificationText(R.id.status_bar_reciter_name));
        assertEquals("2/114", notificationText(R.id.status_bar_surah_number));

        // 95500 ms gives 95 whole seconds, shown as 01:35; 95500 * 100 / 300000 is 31.83, and the
        // bar shows 31, so progress is a truncated percentage.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(95500));
        assertEquals("01:35", text(R.id.start_time));
        assertEquals(31, ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress());

        // The same view pauses and then resumes, and the resume keeps the same source rather than
        // choosing another.
        click(R.id.download_circle);
        assertFalse(Streamer.isPlaying());
        assertEquals(R.drawable.play, playIcon());
        click(R.id.download_circle);
        assertTrue(Streamer.isPlaying());
        assertEquals(AudioUtils.getOnlineUrl("afs", "2"), Streamer.currentSource);
    }

    @Test
    public void aDownloadedSurahPlaysFromItsFile() throws Exception {
        // An empty file at the surah's path, with the three-digit name 001 for surah 1, plus read
        // permission, is enough for the app to pick the file over the online address.
        File file = new File(AudioUtils.getAudioDirectory() + "afs/001.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        tapCard(0);

        assertEquals(file.getAbsolutePath(), Streamer.currentSource);
        assertTrue(Streamer.isPlaying());
    }

    @Test
    public void nextAndPrevMoveOneSurahAndStopAtTheEnds() {
        // On the starting surah 1, prev starts nothing, so the source is still null.
        click(R.id.prev);
        assertNull(Streamer.currentSource);
        click(R.id.next);
        assertEquals("2", AppPreferences.getLastSurahNumber());
        assertEquals(AudioUtils.getOnlineUrl("afs", "2"), Streamer.currentSource);
        assertEquals("Al-Baqarah", text(R.id.sura_plaing_name));
        click(R.id.prev);
        assertEquals("1", AppPreferences.getLastSurahNumber());
        assertEquals(AudioUtils.getOnlineUrl("afs", "1"), Streamer.currentSource);

        // Set directly to the last surah; next neither advances nor starts anything, so the source
        // is still the surah 1 address left by the earlier prev.
        AppPreferences.setLastSurahNumber("114");
        click(R.id.next);
        assertEquals("114", AppPreferences.getLastSurahNumber());
        assertEquals(AudioUtils.getOnlineUrl("afs", "1"), Streamer.currentSource);
    }

    @Test
    public void draggingTheSeekBarSeeksByPercentOfTheSurah() {
        tapCard(0);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        seekBar.setProgress(40);
        // setProgress reports the change as not from the user, so the listener is called again
        // with fromUser true to stand for a drag.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40, true);
        // While the seek is pending the bar is disabled and the title shows the loading text,
        // until the looper runs the seek.
        assertFalse(seekBar.isEnabled());
        assertEquals("Loading…", text(R.id.sura_plaing_name));

        shadowOf(getMainLooper()).idle();
        // 40 percent of 300000 ms is 120000 ms.
        assertEquals(120000, Streamer.mediaPlayer.getCurrentPosition());
        assertTrue(seekBar.isEnabled());
        assertEquals("Al-Fatiha", text(R.id.sura_plaing_name));
    }

    @Test
    public void theEndOfASurahPlaysTheNextAndStopsAfterTheLast() {
        tapCard(0);
        shadowOf(Streamer.mediaPlayer).invokeCompletionListener();
        // The move to the next surah only takes effect after the looper runs.
        shadowOf(getMainLooper()).idle();
        assertEquals("2", AppPreferences.getLastSurahNumber());
        assertEquals(AudioUtils.getOnlineUrl("afs", "2"), Streamer.currentSource);
        assertTrue(Streamer.isPlaying());

        AppPreferences.setLastSurahNumber("114");
        shadowOf(Streamer.mediaPlayer).invokeCompletionListener();
        // After the last surah the player is dropped at once, with no looper idle needed, and the
        // bar resets.
        assertNull(Streamer.mediaPlayer);
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress());
        assertEquals(R.drawable.play, playIcon());
    }

    @Test
    public void repeatReplaysTheSurahBeforeShuffleIsAsked() {
        ((CheckBox) activity.findViewById(R.id.repeat)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.shuffle)).setChecked(true);
        tapCard(0);
        // Plays 10 seconds first so the position check below shows a real restart at 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(Streamer.mediaPlayer).invokeCompletionListener();
        // With both boxes ticked, repeat wins: the same surah replays from the start.
        assertEquals("1", AppPreferences.getLastSurahNumber());
        assertEquals(0, Streamer.mediaPlayer.getCurrentPosition());
        assertTrue(Streamer.isPlaying());

        ((CheckBox) activity.findViewById(R.id.repeat)).setChecked(false);
        // Seeding both generators with 7 makes their first nextInt equal; nextInt(114) gives 0 to
        // 113, and +1 maps that to surah 1 to 114.
        Streamer.random = new Random(7);
        String expected = String.valueOf(new Random(7).nextInt(114) + 1);
        shadowOf(Streamer.mediaPlayer).invokeCompletionListener();
        assertEquals(expected, AppPreferences.getLastSurahNumber());
        assertEquals(AudioUtils.getOnlineUrl("afs", expected), Streamer.currentSource);
    }

    @Test
    public void withoutNetworkAnOnlineSurahShowsTheErrorAndNothingPlays() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        tapCard(0);

        // Offline, no player is built; the error shows in a dialog and in the notification's surah
        // name field.
        assertNull(Streamer.mediaPlayer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("No internet connection", notificationText(R.id.status_bar_surah_name));
    }

    @Test
    public void aPlayerErrorResetsThePlayerBar() {
        tapCard(0);
        // The player is dropped, and the bar goes back to the play icon and 00:00.
        shadowOf(Streamer.mediaPlayer).invokeErrorListener(1, 0);
        assertNull(Streamer.mediaPlayer);
        assertEquals(R.drawable.play, playIcon());
        assertEquals("00:00", text(R.id.start_time));
    }

    @Test
    public void notificationButtonsPauseMoveAndExit() {
        tapCard(0);
        // These action strings must match the ones the app's receiver listens for; delivery
        // happens only when the looper is idled. SERVICE_PAUSE toggles between pause and resume.
        activity.sendBroadcast(new Intent("rooh.apps.naaz.com.quran.player.SERVICE_PAUSE"));
        shadowOf(getMainLooper()).idle();
        assertFalse(Streamer.isPlaying());
        assertEquals(R.drawable.play, playIcon());
        activity.sendBroadcast(new Intent("rooh.apps.naaz.com.quran.player.SERVICE_PAUSE"));
        shadowOf(getMainLooper()).idle();
        assertTrue(Streamer.isPlaying());

        activity.sendBroadcast(new Intent("rooh.apps.naaz.com.quran.player.SERVICE_NEXT"));
        shadowOf(getMainLooper()).idle();
        assertEquals("2", AppPreferences.getLastSurahNumber());
        assertEquals("Al-Baqarah", notificationText(R.id.status_bar_surah_name));
        activity.sendBroadcast(new Intent("rooh.apps.naaz.com.quran.player.SERVICE_PREV"));
        shadowOf(getMainLooper()).idle();
        assertEquals("1", AppPreferences.getLastSurahNumber());
        assertTrue(Streamer.isPlaying());

        // Exit cancels the notification, drops the player and finishes the activity.
        activity.sendBroadcast(new Intent("rooh.apps.naaz.com.quran.player.SERVICE_EXIT"));
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(2099));
        assertNull(Streamer.mediaPlayer);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void focusGainResumesOnlyWhatAFocusLossPaused() {
        tapCard(0);
        // service is non-null here only because tapCard started the service; a transient focus
        // loss pauses playback.
        service.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Streamer.isPlaying());
        service.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Streamer.isPlaying());

        // A pause made by the user is not undone by regaining focus; only a pause caused by focus
        // loss resumes.
        click(R.id.download_circle);
        service.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(Streamer.isPlaying());
    }

    @Test
    public void leavingTheScreenKeepsThePositionForTheNextStart() {
        tapCard(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(95500));
        // Destroys this activity and builds a new one, which must restore 95500 ms as 01:35 and 31
        // percent, with 05:00 as the end.
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(QuranActivity.class).setup().get();
        assertEquals("01:35", text(R.id.start_time));
        assertEquals("05:00", text(R.id.end_time));
        assertEquals(31, ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress());
    }
}
