/*
 * DownloadReceiver installs this adapter after each cancel broadcast. Like DownloadAdapter, it
 * inflates a new download_row for each position and lets DownloadActivity.bindDownloadRow fill it,
 * reaching the activity through the receiver.
 */
package rooh.apps.naaz.com.quran;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class DownloadRowAdapter extends ArrayAdapter<DownloadItem> {
    final DownloadReceiver receiver;

    DownloadRowAdapter(DownloadReceiver downloadReceiver, Context context, int resource, int textViewResourceId, DownloadItem[] objects) {
        super(context, resource, textViewResourceId, objects);
        receiver = downloadReceiver;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The receiver's activity supplies the inflater's context, not the context given to the
        // super constructor.
        LayoutInflater inflater = LayoutInflater.from(receiver.activity);
        View view = inflater.inflate(R.layout.download_row, parent, false);

        receiver.activity.bindDownloadRow(getItem(position), view);
        return view;
    }
}
