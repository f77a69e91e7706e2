/*
 * Applies a newly chosen reciter. It dismisses the picker, saves the index parsed from the
 * button's tag, shows the reciter's name, and resets the saved seek position to 0. It then
 * refreshes the surah list and stops playback.
 */
package rooh.apps.naaz.com.quran;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import rooh.apps.naaz.com.quran.data.SurahAdapter;
import rooh.apps.naaz.com.quran.player.Streamer;

class ReciterSelectedListener implements RadioGroup.OnCheckedChangeListener {
    final ReciterDialogListener parent;
    final android.support.v7.app.AlertDialog dialog;

    ReciterSelectedListener(ReciterDialogListener reciterDialogListener, android.support.v7.app.AlertDialog dialog) {
        this.parent = reciterDialogListener;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) dialog.findViewById(checkedId);
        dialog.dismiss();
        // The tag, not the view id, carries the reciter index; for example, a tag of "3" saves
        // index 3 and looks up the name at key position 3.
        int id = Integer.parseInt(radioButton.getTag().toString());
        AppPreferences.setReciterIndex(id);
        String s = ReciterCatalog.nameForKey(ReciterCatalog.keyAt(id));
        parent.activity.reciterName.setText(s);
        AppPreferences.setLastSeek(0);

        QuranActivity.surahAdapter.refreshReciter();
        ((SurahAdapter) QuranActivity.surahListView.getAdapter()).notifyDataSetChanged();
        Streamer.stopPlayback(parent.activity);
    }
}
