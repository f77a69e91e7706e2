/*
 * Robolectric tests of choosing a reciter, deleting one reciter's files, and ReciterCatalog's
 * mapping between list positions, keys and display names. Setup matches DownloadsTest: a media
 * player with a fixed duration, inline AsyncTask work and a fresh QuranActivity, with playback
 * stopped after each test. Several checks start playback first, so they can show that changing the
 * reciter or deleting files stops it.
 */
package rooh.apps.naaz.com.quran;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import rooh.apps.naaz.com.quran.player.Streamer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecitersTest {

    private QuranActivity activity;

    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(QuranActivity.class).setup().get();
    }

    @After
    public void stop() {
        Streamer.stopPlayback(activity);
    }

    private View firstCard() {
        // The looper is drained first, so list updates posted by the previous step are laid out
        // before card 0 is read.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.surah_list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private void playFirstSurah() {
        firstCard().performClick();
        // The service is built from the intent the card click started and given its start command
        // by hand. The looper then runs so playback begins.
        Robolectric.buildService(Streamer.PlayerService.class,
                shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(Streamer.isPlaying());
    }

    private Dialog openReciterDialog() {
        activity.findViewById(R.id.menu_reciter).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void choosingAReciterSavesItAndPointsTheListAndPlayerAtIt() throws Exception {
        // A yasser file for surah 1 lets the test see the first card switch to downloaded once
        // that reciter is chosen.
        DownloadsTest.audioFile("yasser/001.mp3");
        playFirstSurah();
        // A nonzero saved seek lets the test show that choosing a reciter resets it to 0.
        AppPreferences.setLastSeek(40);
        Dialog dialog = openReciterDialog();
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        // There are 19 radio buttons, one per catalog name. Each is tagged with its index as text,
        // and the one at saved index 0 is checked.
        assertEquals(19, group.getChildCount());
        for (int i = 0; i < 19; i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            assertEquals(String.valueOf(i), button.getTag());
            assertEquals(ReciterCatalog.getAllNames()[i], button.getText().toString());
            assertEquals(i == 0, button.isChecked());
        }

        // Clicking option 3 closes the dialog, saves index 3, shows that reciter's name, clears
        // the seek and stops playback.
        group.getChildAt(3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, AppPreferences.getReciterIndex());
        assertEquals("Yasser Al Dosari (العربية)", activity.reciterName.getText().toString());
        assertEquals(0, AppPreferences.getLastSeek());
        assertFalse(Streamer.isPlaying());
        assertEquals("downloaded", firstCard().findViewById(R.id.download).getTag());

        dialog = openReciterDialog();
        group = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        assertTrue(((RadioButton) group.getChildAt(3)).isChecked());
        // Picking the reciter that is already chosen still closes the dialog and keeps index 3.
        group.getChildAt(3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, AppPreferences.getReciterIndex());

        firstCard().performClick();
        // The next card click starts the service with the reciter key yasser.
        assertEquals("yasser", shadowOf(activity.getApplication()).getNextStartedService().getStringExtra("reciter"));
    }

    @Test
    public void deleteAllRemovesOnlyTheChosenReciterAfterAWarning() throws Exception {
        File kept = DownloadsTest.audioFile("afs/001.mp3");
        File deleted = DownloadsTest.audioFile("hawashi/002.mp3");

        activity.findViewById(R.id.menu_delete_all).performClick();
        // Without write permission, the entry asks for it and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        playFirstSurah();
        activity.findViewById(R.id.menu_delete_all).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        MaterialSpinner spinner = (MaterialSpinner) ((ViewGroup) choose.findViewById(R.id.custom_view)).getChildAt(0);
        assertEquals(19, spinner.getItems().size());
        shadowOf(getMainLooper()).idle();
        // Clicking the content text opens the spinner's popup. The test closes it and selects
        // index 1 directly.
        choose.findViewById(R.id.content_text).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(spinner.getPopupWindow().isShowing());
        spinner.collapse();
        spinner.setSelectedIndex(1);

        // Confirm opens a warning whose content text shows the chosen reciter's name in bold.
        choose.findViewById(R.id.confirm_button).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) warning.findViewById(R.id.content_text)).getText();
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals("Ahmed Al Hawashy (العربية)",
                text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
        // Cancel closes only the warning, and the chooser stays open.
        warning.findViewById(R.id.cancel_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(warning.isShowing());
        assertTrue(choose.isShowing());

        choose.findViewById(R.id.confirm_button).performClick();
        warning = ShadowDialog.getLatestDialog();
        // Confirming deletes the whole hawashi folder but keeps the afs file. It also stops
        // playback, closes both dialogs and toasts the reciter's name.
        warning.findViewById(R.id.confirm_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(warning.isShowing());
        assertFalse(choose.isShowing());
        assertFalse(Streamer.isPlaying());
        assertFalse(deleted.getParentFile().exists());
        assertTrue(kept.exists());
        assertEquals("Files of Ahmed Al Hawashy (العربية) deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionsKeysAndNamesAgreeBothWays() {
        String[] names = ReciterCatalog.getAllNames();
        assertEquals(19, names.length);
        // For every position, the key and the name convert into each other both ways.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ReciterCatalog.nameForKey(ReciterCatalog.keyAt(i)));
            assertEquals(ReciterCatalog.keyAt(i), ReciterCatalog.keyForName(names[i]));
        }
        // Out-of-range positions, 19 and -1, both give hawashi. An unknown key or name comes back
        // unchanged.
        assertEquals("hawashi", ReciterCatalog.keyAt(19));
        assertEquals("hawashi", ReciterCatalog.keyAt(-1));
        assertEquals("unknown", ReciterCatalog.nameForKey("unknown"));
        assertEquals("Nobody", ReciterCatalog.keyForName("Nobody"));
        // The key yasser_ad-dussary is also accepted and maps to the yasserArabic name. That
        // name's key is yasser, so a round trip from this key ends at a different key.
        assertEquals(ReciterCatalog.yasserArabic, ReciterCatalog.nameForKey("yasser_ad-dussary"));
        assertEquals("yasser", ReciterCatalog.keyForName(ReciterCatalog.nameForKey("yasser_ad-dussary")));
    }
}
