/*
 * Listens for the cancel-download broadcast and rebuilds the download list. A broadcast without
 * the FROM_ACTO extra also clears QuranActivity's active download and removes the id from
 * QuranDownloadManager. Any broadcast with a real id then reloads the items, switches between the
 * empty view and the list with its cancel-all button, and installs a new DownloadRowAdapter.
 */
package rooh.apps.naaz.com.quran;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class DownloadReceiver extends BroadcastReceiver {
    final DownloadActivity activity;

    DownloadReceiver(DownloadActivity downloadActivity) {
        activity = downloadActivity;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadActivity.ACTION_CANCEL_DOWNLOAD)) {
            // An id of -1 marks a missing extra; such broadcasts skip the list refresh below.
            long downloadId = intent.getLongExtra("id", -1L);
            String origin = intent.getStringExtra("FROM_ACTO");
            // When FROM_ACTO is set, the QuranActivity call and the manager removal are skipped
            // and only the refresh runs.
            if (origin == null) {
                if (QuranActivity.getInstance() != null) {
                    QuranActivity.getInstance().addDownload(null, null);
                }
                //remove from download manager
                QuranDownloadManager.getInstance(context).removeDownload(downloadId);
            }

            //refresh the list view
            if (downloadId != -1L) {
                DownloadItem[] downloadItems = activity.loadDownloads();
                if (downloadItems.length == 0) {
                    activity.noActiveView.setVisibility(View.VISIBLE);
                    activity.downloadList.setVisibility(View.GONE);
                    activity.cancelAllButton.setVisibility(View.GONE);
                } else {
                    activity.noActiveView.setVisibility(View.GONE);
                    activity.downloadList.setVisibility(View.VISIBLE);
                    activity.cancelAllButton.setVisibility(View.VISIBLE);
                }

                DownloadRowAdapter adapter = new DownloadRowAdapter(this, activity, R.layout.download_row, R.id.reciter, downloadItems);
                activity.downloadList.setAdapter(adapter);
            }
        }

    }
}
