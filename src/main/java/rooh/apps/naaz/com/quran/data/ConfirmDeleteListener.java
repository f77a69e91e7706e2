/*
 * Confirm handler of the delete-file dialog. It deletes the surah's audio file; on success it
 * closes the dialog, refreshes the surah list and stops playback of that surah if it is playing.
 */
package rooh.apps.naaz.com.quran.data;

import java.io.File;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.AudioUtils;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;
import rooh.apps.naaz.com.quran.player.Streamer;

class ConfirmDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    final SurahAdapter adapter;
    final String surahKey;
    final SweetAlertDialog dialog;

    ConfirmDeleteListener(SurahAdapter adapter, String key, SweetAlertDialog sweetAlertDialog) {
        this.adapter=adapter;
        surahKey=key;
        dialog=sweetAlertDialog;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // Deletes the mp3 under the current reciter preference, not the adapter's reciterKey.
        try {
            String reciter = AppPreferences.getReciterFolder();
            File file = AudioUtils.getSurahFile(reciter, surahKey);
            // When delete returns false, the dialog only closes with its animation and the list is
            // left as it was.
            if (file.delete()) {
                dialog.dismiss();
                adapter.activity.refreshList();
                Streamer.stopIfPlaying(QuranActivity.getInstance(),reciter,surahKey);
            } else {

                dialog.dismissWithAnimation();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
