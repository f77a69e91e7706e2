/*
 * Deletes one reciter's downloaded folder in the background, between a non-cancelable progress
 * dialog and a toast. onPreExecute shows the dialog and stops playback before any file is removed.
 * doInBackground maps the reciter name to its key and removes that folder tree. onPostExecute
 * dismisses the dialog, updates the activity's download list and reports the deletion.
 */
package rooh.apps.naaz.com.quran;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;
import rooh.apps.naaz.com.quran.player.Streamer;

class DeleteReciterFilesTask extends AsyncTask<Void, Void, String> {
    final ConfirmDeleteListener parent;
    SweetAlertDialog progressDialog;

    DeleteReciterFilesTask(ConfirmDeleteListener confirmDeleteListener) {
        this.parent = confirmDeleteListener;
    }

    protected String deleteReciterFiles(Void... voids) {
        String key = ReciterCatalog.keyForName(parent.reciterName);
        // The folder path is the external storage root + /Android/ + downloadFolder + /key/. Each
        // level is checked for existence, so a missing level ends the task without deleting
        // anything.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/");

        if (dir.exists()) {
            File mainDir = new File(dir.getAbsolutePath() + QuranDownloadManager.downloadFolder);

            if (mainDir.exists()) {
                File dirReciter = new File(mainDir.getAbsolutePath() + "/" + key + "/");

                if (dirReciter.exists()) {
                    deleteRecursively(dirReciter);
                }

            }
        }
        return null;
    }

    /**
     * Works depth-first: children are deleted before their directory, because a directory delete
     * only succeeds once it is empty. If listFiles returns null, the children are left in place
     * and only the final delete is tried.
     */
    public void deleteRecursively(File dir) {
        try {
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    File[] children = dir.listFiles();

                    if (children != null) {

                        for (int i = 0; i < children.length; i++) {

                            if (children[i].isDirectory())
                                deleteRecursively(children[i]);
                            else children[i].delete();
                        }
                    }
                }
                dir.delete();
            }
        } catch (Exception ignored) {
        }
    }

    protected void onDeleteFinished(String response) {
        super.onPostExecute(response);
        if (progressDialog != null) progressDialog.dismiss();
        try {
            // Exceptions from updating the list are ignored, so the toast below is still shown.
            parent.parent.activity.addDownload(null, null);
            parent.parent.activity.refreshList();
        } catch (Exception ignored) {
        }
        parent.parent.activity.showToast(parent.parent.activity.getResources().getString(R.string.deleted_msg, parent.reciterName));
    }

    @Override
    protected String doInBackground(Void... params) {
        return deleteReciterFiles(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onDeleteFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // progress dialog
        progressDialog = new SweetAlertDialog(parent.parent.activity, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(parent.parent.activity.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        try {
            Streamer.stopPlayback(parent.parent.activity);
        } catch (Exception ignored) {
        }
    }
}
