/*
 * Handles a tap on a surah row's download area and branches on the icon's tag. A "downloaded" tag
 * leads to the delete dialog once requestStoragePermissions agrees. Any other tag starts a
 * download unless ten or more downloads are already tracked or the network is down. A started
 * download shows the row's progress view, hides its download layout, retags the icon
 * "downloading", queues the file with QuranDownloadManager and records it in the activity's
 * download map.
 */
package rooh.apps.naaz.com.quran.data;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import rooh.apps.naaz.com.quran.AudioUtils;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.QuranDownloadManager;
import rooh.apps.naaz.com.quran.R;
import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class DownloadClickListener implements View.OnClickListener {
    final SurahAdapter adapter;
    final ImageView icon;

    final String surahKey;
    final View progressView;
    final View layoutView;

    DownloadClickListener(SurahAdapter surahAdapter, ImageView imageView, String key, View progressView, View layoutView) {
        adapter = surahAdapter;
        icon = imageView;
        surahKey = key;
        this.progressView = progressView;
        this.layoutView = layoutView;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the row state that SurahAdapter sets while binding: download, downloading
        // or downloaded.
        Object tag = icon.getTag();
        String status = tag.toString();
        if (status != null && status.equals("downloaded")) {

            if (adapter.activity.requestStoragePermissions(surahKey)) {
                adapter.showDeleteDialog(surahKey);
            }
        } else {
            // Counts tracked downloads across every reciter in the map and checks the limit after
            // each entry is added. For example, with lists of sizes 4 and 7, the total reaches 11
            // at the second entry and the warning shows.
            int downloadCount = 0;
            for (Map.Entry<String, List<Integer>> stringListEntry : adapter.activity.getDownloadMap().entrySet()) {
                downloadCount += stringListEntry.getValue().size();
                if (downloadCount >= 10) {
                    QuranActivity activity = QuranActivity.getInstance();
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText(activity.getString(R.string.download_limit_title));

                    // The limit in the message is wrapped in quotes so it can be found again. The
                    // span then runs from the first index of the quoted text to that index plus
                    // its four characters, styling it bold italic.
                    final String msgContent = activity.getString(R.string.download_limit_msg).replace("10", "\"10\"");
                    final SpannableStringBuilder sb = new SpannableStringBuilder(msgContent);
                    final StyleSpan bss = new StyleSpan(Typeface.BOLD_ITALIC); // Span to make the limit bold italic
                    sb.setSpan(bss, msgContent.indexOf("\"10\""), msgContent.indexOf("\"10\"") + "\"10\"".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    sweetAlertDialog.show();
                    sweetAlertDialog.setContentText(sb, true);
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setCanceledOnTouchOutside(true);

                    // Returning here skips both the network check and the download.
                    return;
                }
            }


            // The network is checked once; the error dialog and the download condition below both
            // use this result.
            boolean internetAvailable = AudioUtils.isNetworkAvailable(adapter.activity);

            if (!internetAvailable) {
                QuranActivity activity = QuranActivity.getInstance();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(activity.getString(R.string.internet_not_available_title));
                sweetAlertDialog.setContentText(activity.getString(R.string.internet_not_available_msg_));
                sweetAlertDialog.setCancelable(true);
                sweetAlertDialog.setCanceledOnTouchOutside(true);
                sweetAlertDialog.show();
            }


            // If ensureStoragePermissions does not pass, no download starts and no message is
            // shown here.
            if (internetAvailable && adapter.activity.ensureStoragePermissions()) {
                adapter.showToast(adapter.activity.getResources().getString(R.string.downloading));
                progressView.setVisibility(View.VISIBLE);
                layoutView.setVisibility(View.GONE);

                icon.setTag("downloading");
                QuranDownloadManager.getInstance(adapter.activity).enqueueDownload(null, surahKey);
                // The entry goes under the adapter's reciterKey, which SurahAdapter looks up when
                // binding rows to decide whether to show the progress arc.
                adapter.activity.addDownload(adapter.reciterKey, surahKey);
            }
        }

    }
}
