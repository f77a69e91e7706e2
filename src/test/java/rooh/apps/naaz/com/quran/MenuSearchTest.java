/*
 * Robolectric tests of QuranActivity's floating menu, the surah search with its reveal animation
 * and suggestions, and SurahIndex's filter. They also cover the share and donations entries, the
 * timed advertisement, and the back-key handling of CustomAutoCompleteTextView. Each test sets up
 * a fresh activity through a stored controller, which the ad test uses to pause it. Filter results
 * arrive from another thread, so tests poll with await while draining the main looper.
 */
package rooh.apps.naaz.com.quran;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rooh.apps.naaz.com.quran.search.CustomAutoCompleteTextView;
import rooh.apps.naaz.com.quran.search.SurahIndex;
import rooh.apps.naaz.com.quran.search.SurahItem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuSearchTest {

    private ActivityController<QuranActivity> controller;
    private QuranActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(QuranActivity.class).setup();
        activity = controller.get();
    }

    /** Filters run on their own thread and answer on the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with a 10 ms sleep each time, about two seconds in all, and drains
        // the main looper after every sleep so posted results are delivered. The final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private RecyclerView suggestions() {
        // The suggestions list belongs to the FloatingSearchView library's layout, so its id comes
        // from that library's R class.
        return (RecyclerView) activity.searchView.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
    }

    private List<String> names(List<SurahItem> items) {
        List<String> names = new ArrayList<>();
        for (SurahItem item : items) {
            // Results are compared by body text, which is the surah name.
            names.add(item.getBody());
        }
        return names;
    }

    @Test
    public void theMenuButtonOpensAndClosesTheMenuAndAnItemClosesIt() {
        View menu = activity.findViewById(R.id.fab_menu);
        activity.findViewById(R.id.menu_button).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.menu_button).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        activity.findViewById(R.id.menu_button).performClick();
        activity.findViewById(R.id.menu_donations).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.fabMenuOpen);
    }

    @Test
    public void searchSuggestsMatchingSurahsAndScrollsToTheChosenOne() throws Exception {
        // While revealRunning is set, the search entry does nothing and no animation is attached.
        // Once it is cleared, the click starts a RevealAnimation on the search view.
        activity.revealRunning = true;
        activity.findViewById(R.id.menu_search).performClick();
        assertNull(activity.searchView.getAnimation());
        activity.revealRunning = false;
        activity.findViewById(R.id.menu_search).performClick();
        assertTrue(activity.searchView.getAnimation() instanceof RevealAnimation);
        // 300 ms lets the reveal finish, which clears revealRunning and leaves the search view
        // visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.revealRunning);
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        // An empty query lists all 114 surahs.
        await(() -> suggestions().getAdapter().getItemCount() == 114);

        EditText query = (EditText) activity.searchView.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        query.setText("baq");
        // "baq" matches only Al-Baqarah.
        await(() -> suggestions().getAdapter().getItemCount() == 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        suggestions().getChildAt(0).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.surah_list);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Choosing the suggestion scrolls the surah list until position 1, the second surah, is
        // the first one visible.
        await(() -> layout.findFirstVisibleItemPosition() == 1);

        // A query that matches nothing leaves the list where it is.
        activity.onSearchAction("No such surah");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void theFilterIgnoresCaseAndApostrophesAndKeepsToItsLimit() throws Exception {
        List<List<SurahItem>> results = new ArrayList<>();
        // The callback appends each result list, and the assertions below read them in call order.
        SurahIndex.searchLimited(activity, "AL-BAQ'ARAH", 5, results::add);
        SurahIndex.searchLimited(activity, "an", 3, results::add);
        SurahIndex.searchLimited(activity, "an", -1, results::add);
        SurahIndex.searchLimited(activity, "", 3, results::add);
        await(() -> results.size() == 4);
        // Case and apostrophes are ignored, so AL-BAQ'ARAH finds Al-Baqarah. A limit of 3 keeps
        // the first three matches of "an" in surah order (surahs 3, 4 and 6), a negative limit
        // applies no cap, and an empty query returns all 114.
        assertEquals(List.of("Al-Baqarah"), names(results.get(0)));
        assertEquals(List.of("Al-Imran", "An-Nisa", "Al-Anam"), names(results.get(1)));
        assertTrue(results.get(2).size() > 3);
        assertEquals(114, results.get(3).size());
    }

    @Test
    public void shareOffersTheStoreLinkAsText() {
        activity.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share opens a chooser that wraps a plain-text send intent whose text carries the app's
        // package id.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Al Quran", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=rooh.apps.naaz.com.quran"));
    }

    @Test
    public void donationsOpensItsScreen() {
        activity.findViewById(R.id.menu_donations).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DonationsActivity.class.getName(), intent.getComponent().getClassName());
        DonationsActivity donations = Robolectric.buildActivity(DonationsActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) donations.findViewById(android.R.id.content);
        // The donations screen shows its text as the first child of the content frame.
        assertEquals(activity.getString(R.string.donations_text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void theAdShowsEvery160SecondsOnlyWhileTheScreenIsActive() {
        // Nothing appears at 159 s. The first ad dialog appears at 160 s, and a new one after a
        // further 160 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(159));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Advertisement", shadowOf(first).getMessage().toString());
        first.dismiss();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(160));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);

        // Pausing stops the timer: 320 more seconds, enough for two ads, bring no new dialog, and
        // the loader's handler is cleared.
        controller.pause();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(320));
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(InterstitialAdLoader.handler);
    }

    @Test
    public void backWhileSuggestionsShowHidesTheKeyboard() {
        CustomAutoCompleteTextView field = new CustomAutoCompleteTextView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(field);
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"Al-Fatiha"}));
        field.requestFocus();
        shadowOf(getMainLooper()).idle();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // With no dropdown showing, back is not consumed and passes on.
        assertFalse(field.onKeyPreIme(KeyEvent.KEYCODE_BACK, back));
        keyboard.showSoftInput(field, 0);
        field.showDropDown();
        assertTrue(field.isPopupShowing());
        // With the dropdown open, back is consumed and the soft keyboard is hidden.
        assertTrue(field.onKeyPreIme(KeyEvent.KEYCODE_BACK, back));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
