/*
 * Drives surah audio playback through one static MediaPlayer that the on-screen controls share
 * with a foreground PlayerService. bindViews must run first: it caches the player views, restores
 * the saved seek, times and surah name, and wires the next, previous, seek and play listeners. A
 * start goes through startPlayerService, whose intent extras reach onStartCommand, which builds
 * the notification, calls playSurah and enters the foreground. playSurah either creates and
 * asynchronously prepares a new player for a local or online URL, or toggles pause on the existing
 * one. While playing, updateProgress reposts ProgressTask every 100 ms to move the seek bar and
 * the elapsed time.
 */
package rooh.apps.naaz.com.quran.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.AudioUtils;
import rooh.apps.naaz.com.quran.Downloader;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.QuranDownloadManager;
import rooh.apps.naaz.com.quran.R;
import rooh.apps.naaz.com.quran.ReciterCatalog;
import rooh.apps.naaz.com.quran.data.SurahAdapter;
import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;
import rooh.apps.naaz.com.quran.model.Surah;
import rooh.apps.naaz.com.quran.repository.SurahRepository;

public class Streamer {

    private static View prevButton;

    private static View nextButton;

    /**
     * Elapsed-time label. updateProgress writes the current position here, and savePlaybackState
     * persists its text.
     */
    public static TextView startTimeView;

    /**
     * Total-time label, filled from the saved end time when the views are bound.
     */
    public static TextView endTimeView;

    /** Updates the progress bar and timers */
    static final Runnable progressTask = new ProgressTask();

    /**
     * Shows the current surah name, or the loading text while a new player prepares.
     */
    public static TextView surahNameView;
    /** Handler for Progress bar */
    static final Handler handler = new Handler();

    /** Used for audio buffer animation */
    public static final Animation spinAnimation = new RotateAnimation(0, 360,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);

    /** Blinks the elapsed time while playback is stopped or paused */
    static final Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);

    /** the progress bar which shows the playing process */
    static SeekBar seekBar;

    /** the play button */
    static ImageView playButton;

    /** the download&playing circle */
    static ImageView downloadCircle;

    static int surahDuration;

    /** Shared media player instance used by all controls */
    static MediaPlayer mediaPlayer;

    /** Keeps the current audio source for comparing */
    static String currentSource;

    static Random random = new Random();

    /**
     * Save current playback state
     */
    public static void savePlaybackState() {
        // Stores the seek bar position and the elapsed-time text so that bindViews can restore
        // them later.
        AppPreferences.setLastSeek(seekBar.getProgress());
        AppPreferences.setLastStartTime(startTimeView.getText().toString());
        // Only a paused or stopped player is released. A playing one is kept, so its audio goes
        // on.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void stopPlayback(Context context) {
        // stop() can throw IllegalStateException in some player states, so it is guarded on its
        // own and the reset and release below still run.
        try {
            if (mediaPlayer != null)
                mediaPlayer.stop();
        } catch (Exception e) {
            /*catch illegal state*/
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            // Cleared even when it was already null, so the next playSurah builds a fresh player.
            mediaPlayer = null;
            // Each view is null-checked because these static fields stay null until bindViews has
            // run.
            if (downloadCircle != null) {
                downloadCircle.clearAnimation();
                downloadCircle.setColorFilter(QuranActivity.colorWhite,
                        PorterDuff.Mode.MULTIPLY);
            }
            if (seekBar != null)
                seekBar.setProgress(0);
            if (startTimeView != null) {
                startTimeView.setText(AudioUtils.formatDuration(0L));
                // The blinking time marks the stopped state, and playSurah clears the animation
                // when playback starts.
                startTimeView.startAnimation(fadeAnimation);
            }
            if (playButton != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.play);
                playButton.setImageDrawable(drawable);
            }
            if (surahNameView != null)
                surahNameView.setText(AppPreferences
                        .getLastSurahName());
            // Drops any pending progress refresh, so the 100 ms loop ends with playback.
            handler.removeCallbacks(progressTask);

        } catch (Exception e) {
            /*ignore it*/
        }
    }

    public static void stopIfPlaying(final Context context, String reciterFolder, String surahNumber) {
        // Stops only when the service's current surah and reciter both match the arguments, and
        // does nothing if either is unset. The player's state is not checked, so a matching paused
        // surah is stopped too.
        if (PlayerService.surahNumber != null && PlayerService.reciterId != null) {
            if (PlayerService.surahNumber.equals(surahNumber) &&
                    PlayerService.reciterId.equals(reciterFolder)) {
                stopPlayback(context);
            }
        }
    }

    static {
        // The buffering spinner turns once per second at a constant rate and restarts endlessly.
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setInterpolator(new LinearInterpolator());

        spinAnimation.setDuration(1000);
        // The fade runs 0 to 1 in 500 ms and then back, endlessly, which makes the elapsed time
        // blink.
        fadeAnimation.setDuration(500);
        fadeAnimation.setStartOffset(20);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
    }

    private static void bindViews(QuranActivity activity) {

        seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // Restores the seek value stored by savePlaybackState, which the next and previous
        // listeners reset to 0.
        seekBar.setProgress(AppPreferences.getLastSeek());

        playButton = (ImageView) activity.findViewById(R.id.play);
        downloadCircle = (ImageView) activity.findViewById(R.id.download_circle);

        nextButton = activity.findViewById(R.id.next);
        prevButton = activity.findViewById(R.id.prev);

        startTimeView = (TextView) activity.findViewById(R.id.start_time);
        endTimeView = (TextView) activity.findViewById(R.id.end_time);

        // The elapsed and total times come from preferences, so the panel shows the last session
        // even when there is no player.
        startTimeView.setText(AppPreferences.getLastStartTimeFormatted());
        // The time blinks only when nothing is playing, which matches the look left by
        // stopPlayback and pausing.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            startTimeView.startAnimation(fadeAnimation);
        }
        endTimeView.setText(AppPreferences.getLastEndTimeFormatted());

        surahNameView = (TextView) activity.findViewById(R.id.sura_plaing_name);
        // The stored number is 1-based, so surah 5 is list index 4. parseInt throws on a
        // non-numeric preference, and nothing here catches that.
        String surahNumber = AppPreferences.getLastSurahNumber();
        String surahName = new SurahRepository(activity).getAllSurahs()
                .get(Integer.parseInt(surahNumber) - 1).getName();

        // The name is re-read from the repository and saved, which keeps the stored name in step
        // with the stored number.
        AppPreferences.setLastSurahName(surahName);
        surahNameView
                .setText(surahName);

        // Each bind creates new listeners that hold this activity and replaces any listeners set
        // by an earlier bind.
        nextButton.setOnClickListener(new NextClickListener(activity));

        prevButton.setOnClickListener(new PrevClickListener(activity));

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(activity));
        final String reciterFolder = AppPreferences.getReciterFolder();
        try {
            Downloader.activeDownloads.get(reciterFolder + surahNumber).booleanValue();
        } catch (Exception e) {
            /*ignore it*/
        }
        downloadCircle.setOnClickListener(new PlayClickListener(activity));
        // A player still running from before the rebind shows the pause icon. Otherwise the icon
        // is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pause));
        }
    }

    /** Called to initialise all views links */
    public static void bindViews(final QuranActivity activity, final String reciterFolder,
                                 final String surahNumber) {
        bindViews(activity);
    }

    /**
     * Passes the reciter folder and surah number as the "reciter" and "surahNumber" extras that
     * onStartCommand reads. The intent is built from QuranActivity.getInstance(), not from the
     * activity argument, and any exception is printed and otherwise ignored.
     */
    public static void startPlayerService(QuranActivity activity, String reciterFolder,
                                          String surahNumber) {
        try {
            Intent i = new Intent(QuranActivity.getInstance(), PlayerService.class);
            i.putExtra("reciter", reciterFolder);
            i.putExtra("surahNumber", surahNumber);
            QuranActivity.getInstance().startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a player exists and is playing at this moment. A paused or still-preparing
     * player gives false.
     */
    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Refreshes the surah list and scrolls to the row for the 1-based number, so surah 3 goes to
     * position 2. Failures, including a missing activity, are ignored.
     */
    static void openSura(String surahNumber) {
        try {
            QuranActivity.getInstance().refreshList();
            QuranActivity.getInstance().scrollToSurah(Integer.parseInt(surahNumber) - 1);
        } catch (Exception e) {/*ignore it*/}
    }

    /**
     * Reads the player's duration and position in milliseconds, sets the seek bar to the
     * whole-second percentage, and shows and saves the elapsed time. While the player plays it
     * reposts ProgressTask after 100 ms, which forms the refresh loop. Any exception, such as a
     * null player or unbound views, ends the loop silently.
     */
    static void updateProgress() {
        try {
            final long totalDuration = mediaPlayer.getDuration();
            final long currentDuration = mediaPlayer.getCurrentPosition();

            // Updating progress bar
            final int totalDurationSec = (int) (totalDuration / 1000);
            // Progress is computed from whole seconds. For example, 95 500 ms of 300 000 ms gives
            // 95 / 300 * 100 = 31.67, which becomes 31. A duration under one second gives 0. The
            // double division then yields NaN, which the int cast turns into 0, or Infinity, which
            // it turns into Integer.MAX_VALUE.
            final int currentDurationSec = (int) (currentDuration / 1000);
            int progress = (int) ((double) currentDurationSec / totalDurationSec * 100);

            seekBar.setProgress(progress);

            // Displaying time completed playing
            final String start = AudioUtils
                    .formatDuration(currentDuration);
            startTimeView.setText(start);
            // Persists the raw position in milliseconds on every tick.
            AppPreferences.setLastStartTimeNew(currentDuration);
            // A paused or finished player is not rescheduled, which ends the loop. Pausing and
            // stopping also remove any pending post.
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(progressTask, 100);
            }
        } catch (Exception e) {
           /*<ignore>*/
        }
    }

    /**
     * Service that owns the playback notification and audio focus. Most of its state is static so
     * that Streamer code and the listeners can reach it. instance is set in onStartCommand and
     * cleared in onDestroy, and playSurah and updateNotification dereference it.
     */
    public static class PlayerService extends Service implements
            AudioManager.OnAudioFocusChangeListener {

        /**
         * Set once a start command has run and cleared by stopNotification. Focus changes are
         * ignored while it is false.
         */
        static boolean isActive = false;

        /**
         * One receiver shared across service instances. onCreate registers it for the four
         * SERVICE_ actions, and onDestroy unregisters it.
         */
        private static BroadcastReceiver receiver = new PlayerControlReceiver();

        static PlayerService instance;

        /**
         * Name shown in the notification. playSurah sets it, and buildNotification fills it from
         * the playlist only while it is null.
         */
        private static String surahName;
        /**
         * Copied from the start intent. stopIfPlaying compares against it and against surahNumber.
         */
        public static String reciterId;
        public static String surahNumber;
        /**
         * Set from SurahAdapter.surahs in onCreate. getPlaylist loads it from the repository only
         * if it is null.
         */
        public static List<Surah> playlist;
        private NotificationCompat.Builder notificationBuilder;
        static Notification notification;
        /**
         * Records that a focus loss, not the user, paused playback, so that only that pause is
         * undone when focus returns.
         */
        private boolean pausedByFocus;

        /** Used for notification handling */
        static RemoteViews smallView, expandedView;
        static NotificationManager notificationManager;
        private static PendingIntent contentIntent;
        static final int NOTIFICATION_ID = 2099;


        /**
         * Decodes the default album art. Any failure, including Errors such as running out of
         * memory, gives null.
         */
        private static Bitmap loadAlbumArt(Context context) {
            Bitmap bm = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            try {
                bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_album_art,
                        opts);
            } catch (Error | Exception aoe) {
                // ignore
            }

            return bm;
        }

        /**
         * Kept so that onDestroy can abandon the focus requested in onCreate.
         */
        private AudioManager audioManager;
        /**
         * Localized context built in onStartCommand. buildNotification reads the app name from it.
         */
        public Context context;

        /***
         * Wipe the notification
         */
        public static void stopNotification() {
            // Leaves the foreground and cancels the notification by id. The cancel goes through
            // the activity, so with no activity only the foreground state is dropped. isActive is
            // cleared either way.
            try {
                if (instance != null)
                    instance.stopForeground(true);
                NotificationManager notificationManager = (NotificationManager) QuranActivity.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(NOTIFICATION_ID);
            } catch (Exception ignore) {
            }
            isActive = false;
        }

        /**
         * Plays, pauses or resumes a surah for a reciter on the shared player. With no player it
         * picks a URL, builds a new player and prepares it asynchronously. With a player already
         * present it toggles between playing and paused. It needs PlayerService.instance and the
         * views from bindViews to be set.
         */
        public static void playSurah(Context context, String reciterId, String suraNumber) {

            // Recorded before any early return below.
            PlayerService.reciterId = reciterId;
            boolean isSuraDownloading = false;

            try {
                // isSuraDownloading becomes true only when the surah number appears in this
                // reciter's list from getActiveDownloadIds. Any failure leaves it false.
                Map<String, List<Integer>> downloadIds = QuranDownloadManager
                        .getInstance(context).getActiveDownloadIds();
                if (downloadIds.get(reciterId) != null) {
                    isSuraDownloading = downloadIds.get(reciterId)
                            .contains(Integer.parseInt(suraNumber));
                } else {
                    isSuraDownloading = false;
                }
            } catch (Exception ignored) {/*ignore*/}

            // getSurahUrl receives the downloading flag, and a null result is replaced by the
            // online URL below.
            String url = AudioUtils.getSurahUrl(reciterId, suraNumber,
                    isSuraDownloading);
            // The 1-based number minus one gives the index, so surah 1 reads element 0. instance
            // must be non-null at this point.
            surahName = instance.getPlaylist()
                    .get(Integer.parseInt(suraNumber) - 1)
                    .getName();
            AppPreferences.setLastSurahName(surahName);
            surahNameView.setText(surahName);

            if (url == null) { //fall back to the online source
                url = AudioUtils.getOnlineUrl(reciterId, suraNumber);
            }

            // the selected audio is a different file: stop the old one
            if (mediaPlayer != null && currentSource != null && !currentSource.equals(url)) {
                // The player is kept only when both sources end in the same "<reciter>/<formatted
                // number>.mp3" suffix, as a local and an online copy of one file do. Any other
                // change stops and clears the player.
                String fileSuffix = reciterId + "/" + AudioUtils.formatSurahNumber(suraNumber) + ".mp3";
                if (!currentSource.endsWith(fileSuffix) || !url.endsWith(fileSuffix)) {
                    stopPlayback(context);
                }
            }

            // Recorded even when setup fails below, so the next call compares against this URL.
            currentSource = url;
            // A null player means a fresh start. A kept player goes to the pause and resume branch
            // at the end.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener(new ErrorListener());

                //if trying to play online
                if (url.contains("http://")) {
                    //check if internet connection is available
                    if (AudioUtils.isNetworkAvailable(context)) {
                        // STREAM_MUSIC is set only for network sources that pass the connectivity
                        // check.
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    } else {
                        // The new player is released and dropped before any listener is attached,
                        // so the next call builds a fresh one.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        try {
                            // The notification shows the no-internet title with a play icon, since
                            // nothing will play.
                            smallView.setTextViewText(R.id.status_bar_surah_name,
                                    instance.getString(R.string.internet_not_available_title));
                            expandedView.setTextViewText(R.id.status_bar_surah_name,
                                    '\u200E' + instance.getString(R.string.internet_not_available_title));
                            smallView.setImageViewResource(R.id.status_bar_play,
                                    R.drawable.apollo_holo_dark_play);
                            expandedView.setImageViewResource(R.id.status_bar_play,
                                    R.drawable.apollo_holo_dark_play);
                            notificationManager.notify(NOTIFICATION_ID, notification);
                        } catch (Exception ignored) {
                        }

                        try {
                            // Shows an error dialog over the activity. Both the success path and
                            // the failure path return and leave the player null.
                            QuranActivity activity = QuranActivity.getInstance();
                            final String msg = activity
                                    .getString(R.string.internet_not_available_msg);
                            SweetAlertDialog dialog =
                                    new SweetAlertDialog(activity,
                                            SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(activity
                                    .getString(R.string.internet_not_available_title));
                            dialog.setContentText(msg);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);

                            dialog.show();
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                } else {
                    // Local files need read access to storage. When it is denied, or the check
                    // throws, the player is released and dropped and nothing plays.
                    try {
                        // A null activity skips the check and goes on to play.
                        if (QuranActivity.getInstance() != null &&
                                !QuranActivity.getInstance().ensureReadPermission()) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                            return;
                        }
                    } catch (Exception ignored) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return; //can't play if we cant read external storage
                    }
                }
                // Listeners are attached only after the source checks pass, so a dropped player
                // never gets them.
                mediaPlayer
                        .setOnBufferingUpdateListener(new BufferingListener());

                mediaPlayer
                        .setOnSeekCompleteListener(new SeekCompleteListener());
                final AtomicBoolean completed = new AtomicBoolean(
                        false);
                mediaPlayer
                        .setOnCompletionListener(new CompletionResetListener(
                                completed, context));

                // The pause icon appears at once, before the source has loaded.
                Drawable drawable = ContextCompat.getDrawable(
                        context, R.drawable.pause);
                playButton.setImageDrawable(drawable);
                try {
                    // An exception from setDataSource or prepareAsync goes to the catch below,
                    // which shows an error and restores the stopped look.
                    mediaPlayer.setDataSource(url);

                    // Seeking is blocked while the source prepares.
                    seekBar.setEnabled(false);
                    mediaPlayer.prepareAsync();
                    startTimeView.clearAnimation();

                    mediaPlayer
                            .setOnPreparedListener(new PreparedListener(
                                    context));

                    // On this path it replaces the CompletionResetListener set above.
                    mediaPlayer
                            .setOnCompletionListener(new AutoAdvanceListener(context));

                    // The loading text and the accent-coloured spinning circle mark buffering.
                    // stopPlayback and the error path set the circle back to white and stop the
                    // spin.
                    surahNameView.setText(context.getString(R.string.loading));
                    downloadCircle.setColorFilter(QuranActivity.colorAccent,
                            PorterDuff.Mode.MULTIPLY);
                    downloadCircle.startAnimation(spinAnimation);

                } catch (Exception e) {
                    try {
                        // A name X becomes 'X'. That quoted text is then found in the formatted
                        // message and made bold italic. If the message lacks it, indexOf gives -1
                        // and setSpan throws, and the outer catch swallows the exception.
                        final String sura = '\'' + surahName
                                + '\'';
                        final String msg = context.getString(
                                R.string.error_occured_msg,
                                sura + ".");

                        SpannableStringBuilder ssb = new SpannableStringBuilder(
                                msg);
                        StyleSpan bss = new StyleSpan(
                                Typeface.BOLD_ITALIC);
                        ssb.setSpan(
                                bss,
                                msg.indexOf(sura),
                                msg.indexOf(sura)
                                        + sura.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        SweetAlertDialog dialog =
                                new SweetAlertDialog(context,
                                        SweetAlertDialog.ERROR_TYPE);
                        dialog.show();
                        dialog.setTitleText(context
                                .getString(R.string.error_occured));
                        dialog.setContentText(ssb, true);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        // Returns the play icon, progress loop, name and circle to the stopped
                        // look.
                        playButton
                                .setImageDrawable(ContextCompat.getDrawable(context,
                                        R.drawable.play));
                        handler.removeCallbacks(progressTask);
                        AppPreferences.setLastSurahName(surahName);
                        surahNameView
                                .setText(surahName);
                        downloadCircle.setColorFilter(QuranActivity.colorWhite,
                                PorterDuff.Mode.MULTIPLY);
                        downloadCircle.clearAnimation();
                        e.printStackTrace();
                    } catch (Exception ignored) {
                    }
                }

            } else {
                // For an existing player this toggles. Resuming restarts the progress loop and the
                // notification with a pause icon, while pausing cancels the loop, blinks the time
                // and shows play.
                if (!mediaPlayer.isPlaying()) {

                    playButton.setImageDrawable(ContextCompat.getDrawable(
                            context, R.drawable.pause));
                    mediaPlayer.start();
                    startTimeView.clearAnimation();
                    updateProgress();
                    updateNotification(false);
                } else {
                    // pausing playing audio
                    mediaPlayer.pause();
                    handler.removeCallbacks(progressTask);
                    startTimeView.startAnimation(fadeAnimation);

                    playButton.setImageDrawable(ContextCompat.getDrawable(
                            context, R.drawable.play));
                    updateNotification(true);
                }
            }

        }

        /**
         * Builds both notification layouts and wires their buttons to broadcasts for the four
         * SERVICE_ actions that receiver handles. It fills in the surah and reciter text and posts
         * the notification as ongoing and not clearable. It starts with the pause icon and must
         * run before playSurah and startForeground, which use smallView, expandedView and
         * notification.
         */
        private void buildNotification(String surahNumber) {
            notificationManager = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
            smallView = new RemoteViews(this.getPackageName(), R.layout.notif_small);
            // The Arabic setting selects a separate expanded layout.
            final int layout = (AppPreferences.isArabic()) ?
                    R.layout.notif_expanded_ar : R.layout.notif_expanded;
            expandedView = new RemoteViews(this.getPackageName(), layout);
            Bitmap albumArt = loadAlbumArt(this);


            expandedView.setImageViewBitmap(R.id.status_bar_album_art, albumArt);

            smallView.setImageViewBitmap(R.id.status_bar_album_art, albumArt);

            Intent openApp = new Intent(this, QuranActivity.class);
            openApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // SINGLE_TOP with REORDER_TO_FRONT makes a tap bring an existing activity forward
            // instead of stacking a new one.
            contentIntent = PendingIntent.getActivity(this, 0, openApp,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent prevIntent =
                    new Intent("rooh.apps.naaz.com.quran.player.SERVICE_PREV");
            // Each button gets its own broadcast PendingIntent. Their actions differ, so sharing
            // request code 0 does not merge them.
            PendingIntent prevPendingIntent =
                    PendingIntent.getBroadcast(this, 0, prevIntent, 0);
            Intent pauseIntent =
                    new Intent("rooh.apps.naaz.com.quran.player.SERVICE_PAUSE");
            PendingIntent pausePendingIntent =
                    PendingIntent.getBroadcast(this, 0, pauseIntent, 0);
            Intent nextIntent =
                    new Intent("rooh.apps.naaz.com.quran.player.SERVICE_NEXT");
            PendingIntent nextPendingIntent =
                    PendingIntent.getBroadcast(this, 0, nextIntent, 0);
            Intent exitIntent =
                    new Intent("rooh.apps.naaz.com.quran.player.SERVICE_EXIT");
            PendingIntent exitPendingIntent =
                    PendingIntent.getBroadcast(this, 0, exitIntent, 0);

            smallView.setOnClickPendingIntent(R.id.status_bar_play, pausePendingIntent);
            expandedView.setOnClickPendingIntent(R.id.status_bar_play, pausePendingIntent);
            smallView.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);
            expandedView.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);
            smallView.setOnClickPendingIntent(R.id.status_bar_prev, prevPendingIntent);
            expandedView.setOnClickPendingIntent(R.id.status_bar_prev, prevPendingIntent);
            smallView.setOnClickPendingIntent(R.id.status_bar_collapse, exitPendingIntent);
            expandedView.setOnClickPendingIntent(R.id.status_bar_collapse, exitPendingIntent);

            // The left-to-right mark U+200E is placed before text in the expanded view only, which
            // sets the bidirectional start of each string.
            expandedView.setTextViewText(R.id.status_bar_app_name,
                    '\u200E' + context.getString(R.string.app_name));

            //playing music: add pause button
            smallView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
            expandedView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);

            final Surah surah = getPlaylist().get(Integer.parseInt(surahNumber) - 1);
            // Falls back to the playlist name only when no name has been set yet.
            if (PlayerService.surahName == null) PlayerService.surahName = surah.getName();

            String surahName = PlayerService.surahName.trim();
            String reciterName = ReciterCatalog.nameForKey(reciterId);

            // Formatted with the app locale, so the digits follow that locale, and surah 7 reads
            // "7/114".
            String totalSuras = String.format(AppPreferences.getLocale(), "%2d", 114);
            String suraNo = (surah.getNumber() + "/" + totalSuras);
            expandedView.setTextViewText(R.id.status_bar_surah_number, suraNo);
            smallView.setTextViewText(R.id.status_bar_reciter_name, reciterName);
            expandedView.setTextViewText(R.id.status_bar_reciter_name, '\u200E' + reciterName);
            smallView.setTextViewText(R.id.status_bar_surah_name, surahName);
            expandedView.setTextViewText(R.id.status_bar_surah_name, '\u200E' + surahName);

            notificationBuilder = new NotificationCompat.Builder(instance)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory
                            .decodeResource(this.getResources(),
                                    R.mipmap.ic_launcher))
                    .setContentTitle(getString(R.string.app_name))
                    .setContent(smallView)
                    .setCustomBigContentView(expandedView)
                    .setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setWhen(0L);

            notification = notificationBuilder.build();
            // The ongoing and no-clear flags keep the notification from being swiped away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.contentIntent = contentIntent;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        /**
         * Rewrites the text and the play or pause icon in the existing RemoteViews and reposts the
         * same notification object, so buildNotification must have run first. The surah number
         * here comes from preferences, not from the service field.
         */
        static void updateNotification(boolean paused) {
            String surahName = PlayerService.surahName.trim();
            String reciterName = ReciterCatalog.nameForKey(reciterId);
            final Surah surah = instance.getPlaylist().get(
                    Integer.parseInt(AppPreferences.getLastSurahNumber()) - 1);

            String totalSuras = String.format(AppPreferences.getLocale(), "%2d", 114);
            String suraNo = (surah.getNumber() + "/" + totalSuras);
            expandedView.setTextViewText(R.id.status_bar_surah_number, suraNo);
            smallView.setTextViewText(R.id.status_bar_reciter_name, reciterName);
            expandedView.setTextViewText(R.id.status_bar_reciter_name, '\u200E' + reciterName);
            smallView.setTextViewText(R.id.status_bar_surah_name, surahName);
            expandedView.setTextViewText(R.id.status_bar_surah_name, '\u200E' + surahName);

            //paused: show play button, playing: show pause button
            if (paused) {
                smallView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);
                expandedView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);
            } else {
                smallView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
                expandedView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
            }


            PlayerService.notificationManager
                    .notify(NOTIFICATION_ID, notification);
        }

        /**
         * Returns the shared playlist and loads it from SurahRepository only while it is null. The
         * loaded list is then reused by later calls.
         */
        final List<Surah> getPlaylist() {
            if (playlist == null) {
                playlist = new SurahRepository(instance).getAllSurahs();
            }
            return playlist;
        }

        /**
         * Restarts the player along with the icon, progress loop and notification that go with
         * playing. A failed list refresh is skipped, and any other failure is only printed.
         */
        private void resumePlayback() {
            try {
                mediaPlayer.start();
                playButton.setImageDrawable(ContextCompat.getDrawable(
                        getApplicationContext(), R.drawable.pause));
                startTimeView.clearAnimation();
                updateProgress();
                try {
                    QuranActivity.getInstance().refreshList();
                } catch (Exception ignored) {}
                updateNotification(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Pauses the player, stops the progress loop, blinks the time and shows play in the app
         * and the notification. Failures are only printed.
         */
        private void pausePlayback() {
            try {
                mediaPlayer.pause();
                handler.removeCallbacks(progressTask);
                startTimeView.startAnimation(fadeAnimation);

                playButton.setImageDrawable(ContextCompat.getDrawable(
                        getApplicationContext(), R.drawable.play));
                try {
                    QuranActivity.getInstance().refreshList();
                } catch (Exception ignored) {
                }
                updateNotification(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Acts only while isActive. Positive values (gains) resume only a pause this listener
         * caused. Zero or negative values (losses) pause a playing player and mark it as paused by
         * focus. For example, a transient loss pauses and the following gain resumes, while after
         * a user pause pausedByFocus stays false, so a gain does nothing.
         */
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (isActive) {
                try {
                    if (focusChange > 0) {/*can be loud*/
                        if (pausedByFocus) {
                            pausedByFocus = false;
                            resumePlayback();
                        }
                    } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        pausedByFocus = true;
                        pausePlayback();
                    }
                } catch (Exception ex) {/*ignore*/}
            }
        }

        @Override
        public IBinder onBind(Intent arg0) {
            return null; //we don't support binding
        }

        @Override
        public void onCreate() {
            super.onCreate();

            try {
                // Focus for music is requested once per service creation, and a failure is
                // ignored.
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception ignore) {}

            // Starts from the adapter's list, and getPlaylist reloads only if that list is null.
            playlist = SurahAdapter.surahs;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("rooh.apps.naaz.com.quran.player.SERVICE_PAUSE");
            intentFilter.addAction("rooh.apps.naaz.com.quran.player.SERVICE_NEXT");
            intentFilter.addAction("rooh.apps.naaz.com.quran.player.SERVICE_PREV");
            intentFilter.addAction("rooh.apps.naaz.com.quran.player.SERVICE_EXIT");
            registerReceiver(receiver, intentFilter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            try {
                // Teardown failures are ignored, such as a receiver that was never registered.
                unregisterReceiver(receiver);
            } catch (Exception ignored) {}
            try {
                audioManager.abandonAudioFocus(PlayerService.this);
            } catch (Exception ignore) {}
            PlayerService.instance = null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Set first, because buildNotification and playSurah both use instance.
            PlayerService.instance = this;
            // Built before buildNotification, which reads the app name from this context.
            context =
                    AudioUtils.getLocalizedContext(AppPreferences.getLanguageCode(),
                            getBaseContext(), null, true);
            // A null intent comes from the system restarting the sticky service, and then nothing
            // is played.
            if (intent == null) {
                return START_STICKY_COMPATIBILITY;
            } else {
                reciterId = intent.getStringExtra("reciter");
                surahNumber = intent.getStringExtra("surahNumber");

                // Displays a notification until the playback stops
                buildNotification(surahNumber);
                // playSurah receives the activity, not this service, as its context.
                PlayerService.playSurah(QuranActivity.getInstance(), reciterId, surahNumber);
                // Keeps this service running as long as it has a notification to
                // show
                startForeground(NOTIFICATION_ID, notification);

                isActive = true;
                // START_STICKY asks the system to recreate the service after it is killed, and the
                // restart arrives with a null intent.
                return START_STICKY;
            }

        }

    }
}
