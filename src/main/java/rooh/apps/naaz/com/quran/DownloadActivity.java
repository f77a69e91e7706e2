/*
 * Lists the system DownloadManager's running and pending surah downloads, rebuilding the list from
 * a fresh query each time refreshList runs. Rows are filled by bindDownloadRow through
 * DownloadAdapter, and each row's cancel button is handled by a DownloadHost made for that row and
 * item. Cancel all runs a CancelDownloadsTask. A DownloadReceiver listens for
 * ACTION_CANCEL_DOWNLOAD for as long as the activity exists, from onCreate to onDestroy.
 */
package rooh.apps.naaz.com.quran;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the running and pending surah downloads; each can be cancelled, or all at once.
 */
public class DownloadActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Broadcast action that the receiver registered in onCreate listens for; senders must use this
     * exact string.
     */
    public static final String ACTION_CANCEL_DOWNLOAD = "rooh.apps.naaz.com.quran.CANCEL_DOWNLOAD";

    View noActiveView;
    ListView downloadList;
    View cancelAllButton;
    private DownloadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        noActiveView = findViewById(R.id.no_active);
        downloadList = (ListView) findViewById(R.id.download_list);
        cancelAllButton = findViewById(R.id.cancel_all);
        cancelAllButton.setOnClickListener(this);
        receiver = new DownloadReceiver(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver outlives the activity.
        registerReceiver(receiver, new IntentFilter(ACTION_CANCEL_DOWNLOAD));
        // Called only after every view field has been found, because refreshList sets the
        // visibility of all three views.
        refreshList();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    DownloadItem[] loadDownloads() {
        // Each call makes a new DownloadManager query, so the array shows the state at that
        // moment.
        return QuranDownloadManager.getInstance(this).getActiveDownloads().toArray(new DownloadItem[0]);
    }

    /** Shows the downloads, or the empty state when there are none. */
    void refreshList() {
        DownloadItem[] items = loadDownloads();
        // An empty list shows the no-downloads view and hides both the list and the cancel-all
        // button; otherwise the opposite.
        boolean empty = items.length == 0;
        noActiveView.setVisibility(empty ? View.VISIBLE : View.GONE);
        downloadList.setVisibility(empty ? View.GONE : View.VISIBLE);
        cancelAllButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The adapter is replaced on each refresh instead of being updated, so removed downloads
        // disappear with it.
        downloadList.setAdapter(new DownloadAdapter(this, this, R.layout.download_row, R.id.reciter, items));
    }

    /** A row: the reciter's name, the surah, and its cancel button. */
    void bindDownloadRow(DownloadItem item, View view) {
        ((TextView) view.findViewById(R.id.reciter)).setText(ReciterCatalog.nameForKey(item.getReciter()));
        ((TextView) view.findViewById(R.id.surah)).setText(item.getSurahNumber() + ". " + item.getSurahName());
        // The host keeps the row view and its item, so the confirm step can act on that row and
        // that download.
        view.findViewById(R.id.cancel).setOnClickListener(new DownloadHost(this, view, item));
    }

    /** Cancel all. */
    @Override
    public void onClick(View v) {
        // Hands the manager and this activity to the task, so that it can remove the downloads and
        // then update this screen.
        new CancelDownloadsTask(QuranDownloadManager.getInstance(this), this).execute();
    }
}
