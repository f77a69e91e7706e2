/*
 * Cancels every download-manager entry that is failed, running or pending, off the UI thread,
 * while a non-cancelable progress dialog is shown. onPreExecute raises the shared cancellingAll
 * flag and shows the dialog. doInBackground collects the matching ids and removes them in one
 * call. onPostExecute clears the flag, refreshes the activity's list, dismisses the dialog and
 * shows a toast. Any exception during the query or removal is swallowed, so the finishing steps
 * still run.
 */
package rooh.apps.naaz.com.quran;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class CancelDownloadsTask extends AsyncTask<Void, Void, String> {
    final QuranDownloadManager manager;
    final DownloadActivity activity;
    SweetAlertDialog dialog;

    CancelDownloadsTask(QuranDownloadManager quranDownloadManager, DownloadActivity downloadActivity) {
        manager = quranDownloadManager;
        activity = downloadActivity;
    }

    protected String cancelDownloads(Void... voids) {
        try {
            DownloadManager.Query q = new DownloadManager.Query();
            // The status constants are bit flags, so OR-ing them matches entries in any of the
            // three states.
            q.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_RUNNING
                    | DownloadManager.STATUS_PENDING);

            Cursor cursor = QuranDownloadManager.downloadManager.query(q);
            // The capacity only presizes the list; more ids still fit.
            List<Long> ids = new ArrayList<Long>(114);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                ids.add(id);
            }
            cursor.close();

            // remove is skipped when nothing matched. Otherwise the ids are copied into a long[],
            // unboxing each Long to fit the remove signature.
            if (!ids.isEmpty()) {
                long[] longIds = new long[ids.size()];
                for (int i = 0; i < ids.size(); i++) {
                    longIds[i] = ids.get(i);
                }

                QuranDownloadManager.downloadManager.remove(longIds);
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    protected void onCancelFinished(String response) {
        super.onPostExecute(response);
        // cancellingAll is true only from onPreExecute until here, while the removals run.
        QuranDownloadManager.cancellingAll = false;

        activity.refreshList();

        if (dialog != null) dialog.dismiss();
        Toast toast = Toast.makeText(activity, activity.getString(R.string.all_download_cancelled), Toast.LENGTH_SHORT);
        View view = toast.getView().findViewById(android.R.id.message);
        // Adds 20 px of padding above and below the toast's message text.
        view.setPadding(0, 20, 0, 20);
        toast.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        return cancelDownloads(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onCancelFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        QuranDownloadManager.cancellingAll = true;
        // progress dialog
        dialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(activity.getString(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
