/*
 * Click handler on a surah row's progress view; it opens the downloads screen through the
 * adapter's activity.
 */
package rooh.apps.naaz.com.quran.data;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener {
    final SurahAdapter adapter;

    CancelDownloadClickListener(SurahAdapter surahAdapter) {
        adapter = surahAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openDownloads();
    }
}
