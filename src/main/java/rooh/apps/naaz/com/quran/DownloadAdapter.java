/*
 * List adapter for download items that inflates a new download_row view on each call and passes
 * the item and view to DownloadActivity.bindDownloadRow, which fills in the row.
 */
package rooh.apps.naaz.com.quran;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class DownloadAdapter extends ArrayAdapter<DownloadItem> {
    final DownloadActivity activity;

    DownloadAdapter(DownloadActivity downloadActivity, Context context, int resource, int textViewResourceId, DownloadItem[] downloadItems) {
        super(context, resource, textViewResourceId, downloadItems);
        activity = downloadActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Passing the parent with false gives the row the list's layout params without attaching
        // it, because the list attaches the returned view itself.
        View view = inflater.inflate(R.layout.download_row, parent, false);

        activity.bindDownloadRow(getItem(position), view);
        return view;
    }
}
