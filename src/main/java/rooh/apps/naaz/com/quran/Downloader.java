package rooh.apps.naaz.com.quran;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

/**
 * Downloads one surah in the app, from the url given to execute, into
 * AudioUtils.getAudioDirectory()/reciter/NNN.mp3. Progress shows on the progress view and in
 * notification 3099; a tap on the progress view offers to cancel.
 */
public class Downloader extends AsyncTask<String, Void, Boolean> implements View.OnClickListener {

    /** The download now running. */
    static Downloader current;
    /** Reciter folder + surah number of each download running. */
    public static final Map<String, Boolean> activeDownloads = new HashMap<>();
    static NotificationCompat.Builder notificationBuilder;
    static NotificationManager notificationManager;
    final Handler handler = new Handler();
    /** When the notification was last updated, and the time since. */
    long startTime;
    long elapsedTime;
    int lastProgress;
    private final Activity activity;
    private final ProgressBar progressView;
    private final String key;
    private final File file;

    public Downloader(Activity activity, ProgressBar progressView, String reciter, String surahNumber) {
        this.activity = activity;
        this.progressView = progressView;
        key = reciter + surahNumber;
        file = AudioUtils.getSurahFile(reciter, surahNumber);
        progressView.setOnClickListener(this);
    }

    ProgressBar getProgressView() {
        return progressView;
    }

    @Override
    protected void onPreExecute() {
        current = this;
        activeDownloads.put(key, true);
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(activity)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(activity.getString(R.string.downloading))
                .setProgress(100, 0, false);
        notificationManager.notify(3099, notificationBuilder.build());
        startTime = System.currentTimeMillis();
    }

    /** Posts each new percent to the progress view, and to the notification once a second. */
    @Override
    protected Boolean doInBackground(String... urls) {
        file.getParentFile().mkdirs();
        try {
            URLConnection connection = new URL(urls[0]).openConnection();
            long length = connection.getContentLength();
            int posted = -1;
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int read; !isCancelled() && (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    if (progress != posted) {
                        posted = progress;
                        handler.post(new ProgressUpdater(this, progress));
                        elapsedTime = System.currentTimeMillis() - startTime;
                        if (elapsedTime >= 1000 || progress == 100) {
                            handler.post(new NotificationUpdater(this, new String[]{String.valueOf(progress)}, progress));
                        }
                    }
                }
            }
            return !isCancelled();
        } catch (IOException e) {
            return false;
        }
    }

    /** A finished download keeps its file and clears its notification. */
    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            activeDownloads.remove(key);
            current = null;
        } else {
            resetState();
        }
        cancelNotification();
    }

    void cancelNotification() {
        notificationManager.cancel(3099);
    }

    /** Forgets the download and removes what it wrote. */
    void resetState() {
        activeDownloads.remove(key);
        current = null;
        file.delete();
    }

    /** The progress view: asks whether to cancel. */
    @Override
    public void onClick(View v) {
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(activity.getString(R.string.cancel_download))
                .setCancelText(activity.getString(R.string.cancel_no))
                .setConfirmText(activity.getString(R.string.cancel_yes))
                .setCancelClickListener(new DownloaderDismissListener(this, dialog))
                .setConfirmClickListener(new CancelDownloadListener(this, activity));
        dialog.show();
    }
}
