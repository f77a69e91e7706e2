/*
 * The start screen. onCreate saves the instance so that AppPreferences can reach the preferences,
 * builds the surah list and the player bar, and wires the menu, the search and the repeat and
 * shuffle boxes. onResume marks the screen active and reloads the reciter-to-surah download map
 * from the DownloadManager, while a receiver for finished downloads stays registered until
 * onDestroy. The search view asks SurahIndex for suggestions, which come back through onResults,
 * and for a position, which comes back through onPositionFound and scrolls the list. Statics such
 * as the adapter and the list view are shared with other classes and hold the most recently
 * created screen.
 */
package rooh.apps.naaz.com.quran;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rooh.apps.naaz.com.quran.data.SurahAdapter;
import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;
import rooh.apps.naaz.com.quran.player.Streamer;
import rooh.apps.naaz.com.quran.repository.SurahRepository;
import rooh.apps.naaz.com.quran.search.PositionCallback;
import rooh.apps.naaz.com.quran.search.ResultsCallback;
import rooh.apps.naaz.com.quran.search.SurahIndex;
import rooh.apps.naaz.com.quran.search.SurahItem;

/**
 * The start screen: the surah list, the current reciter, the player bar, the menu and the search.
 */
public class QuranActivity extends AppCompatActivity implements ResultsCallback, PositionCallback,
        FloatingSearchView.OnQueryChangeListener, FloatingSearchView.OnSearchListener,
        FloatingSearchView.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    /** The most suggestions a typed query shows. */
    static final int SEARCH_LIMIT = 5;

    /**
     * Set in onCreate and never cleared here, so after a restart it points to the newest screen.
     */
    private static QuranActivity instance;
    /**
     * True between onResume and onPause.
     */
    private static boolean active;
    public static int colorWhite;
    public static int colorAccent;
    /**
     * Static so that other classes can refresh or reach the list; each onCreate replaces them.
     */
    public static SurahAdapter surahAdapter;
    public static RecyclerView surahListView;

    TextView reciterName;
    FloatingSearchView searchView;
    boolean fabMenuOpen;
    /** True while the search view's reveal runs. */
    boolean revealRunning;
    private View fabMenu;
    /**
     * Reciter folder mapped to the surah numbers being downloaded; onResume replaces the whole
     * map.
     */
    private Map<String, List<Integer>> downloadMap = new HashMap<>();
    private final List<String> queue = new ArrayList<>();
    private InterstitialAdLoader adLoader;
    /**
     * Registered in onCreate for ACTION_DOWNLOAD_COMPLETE and unregistered in onDestroy.
     */
    private final BroadcastReceiver downloadReceiver = new QuranDownloadManager.DownloadManagerReceiver();

    public static QuranActivity getInstance() {
        return instance;
    }

    public static boolean isActive() {
        return active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the AppPreferences calls below, which read the preferences through
        // getInstance().
        instance = this;
        setContentView(R.layout.activity_quran);
        // Cached in statics so that other classes can use the colors without a context.
        colorWhite = ContextCompat.getColor(this, R.color.white);
        colorAccent = ContextCompat.getColor(this, R.color.accent);

        reciterName = (TextView) findViewById(R.id.reciter_name);
        reciterName.setText(ReciterCatalog.getCurrentName());
        // The adapter is built from the full surah list of the repository.
        surahAdapter = new SurahAdapter(this, new SurahRepository(this).getAllSurahs());
        surahListView = (RecyclerView) findViewById(R.id.surah_list);
        surahListView.setLayoutManager(new LinearLayoutManager(this));
        surahListView.setAdapter(surahAdapter);
        // The player starts on the saved reciter folder and last surah.
        Streamer.bindViews(this, AppPreferences.getReciterFolder(), AppPreferences.getLastSurahNumber());

        CheckBox repeat = (CheckBox) findViewById(R.id.repeat);
        // The saved state is applied before the listener is set, so restoring it does not call
        // onCheckedChanged and write it back.
        repeat.setChecked(AppPreferences.isOnRepeat());
        repeat.setOnCheckedChangeListener(this);
        CheckBox shuffle = (CheckBox) findViewById(R.id.shuffle);
        shuffle.setChecked(AppPreferences.isOnShuffle());
        shuffle.setOnCheckedChangeListener(this);

        fabMenu = findViewById(R.id.fab_menu);
        findViewById(R.id.menu_button).setOnClickListener(new ToggleVisibilityListener(this));
        findViewById(R.id.menu_reciter).setOnClickListener(new ReciterDialogListener(this));
        findViewById(R.id.menu_downloads).setOnClickListener(new ActivityRefreshListener(this));
        findViewById(R.id.menu_delete_all).setOnClickListener(new ActivityActionListener(this));
        findViewById(R.id.menu_search).setOnClickListener(new SearchToggleListener(this));
        findViewById(R.id.menu_share).setOnClickListener(new ShareAppListener(this));
        findViewById(R.id.menu_donations).setOnClickListener(new OpenDonationsListener(this));

        searchView = (FloatingSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryChangeListener(this);
        searchView.setOnSearchListener(this);
        searchView.setOnFocusChangeListener(this);
        new SurahIndex(this);

        adLoader = new InterstitialAdLoader(this);
        // Download-complete broadcasts are only seen while this screen exists, from here until
        // onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Passing null rebuilds the map from the DownloadManager, so downloads that finished or
        // started while the screen was away are taken into account.
        addDownload(null, null);
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        // Playback is saved whenever the screen leaves the foreground.
        Streamer.savePlaybackState();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        // A new start runs its own ads.
        if (InterstitialAdLoader.handler != null) {
            // The null check covers the static handler; only this screen's own ad runnable is
            // removed.
            InterstitialAdLoader.handler.removeCallbacks(adLoader.timeoutRunnable);
        }
        super.onDestroy();
    }

    public void openFabMenu() {
        fabMenu.setVisibility(View.VISIBLE);
        fabMenuOpen = true;
    }

    public void closeFabMenu() {
        fabMenu.setVisibility(View.GONE);
        fabMenuOpen = false;
    }

    private boolean ensurePermission(String permission) {
        // When already granted, it returns true at once. Otherwise it requests the permission with
        // request code 1 and returns false, because the user answers later, so the caller has to
        // try again after that.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        return false;
    }

    /** True when storage may be written; otherwise the permission is asked for. */
    public boolean ensureStoragePermissions() {
        return ensurePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Asked before the file of the surah is deleted. */
    public boolean requestStoragePermissions(String surahNumber) {
        // The surah number does not affect the check; this is the same as asking for write
        // permission.
        return ensureStoragePermissions();
    }

    public boolean ensureReadPermission() {
        return ensurePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Offers every reciter in a spinner; confirming asks again before the files go. */
    public void showDeleteAllDialog() {
        // The spinner shows the catalog's names in catalog order, and DeleteConfirmListener gets
        // the same array, so a spinner position maps back to a name.
        String[] names = ReciterCatalog.getAllNames();
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.delete_all_title))
                .setContentText(getString(R.string.choose_reciter))
                .setCancelText(getString(R.string.cancel_no))
                .setConfirmText(getString(R.string.delete));
        MaterialSpinner spinner = new MaterialSpinner(this);
        spinner.setItems(names);
        ((ViewGroup) dialog.findViewById(R.id.custom_view)).addView(spinner);
        // Tapping the content text opens the spinner, which was added inside the dialog's custom
        // view.
        dialog.findViewById(R.id.content_text).setOnClickListener(new SpinnerOpenListener(this, spinner));
        dialog.setConfirmClickListener(new DeleteConfirmListener(this, names, spinner, dialog));
        dialog.show();
    }

    public void openDownloads() {
        startActivity(new Intent(this, DownloadActivity.class));
    }

    public void refreshList() {
        // Rebinds every row, so download marks and the current surah are redrawn.
        surahAdapter.notifyDataSetChanged();
    }

    /**
     * Records a download just queued for the reciter; (null, null) reloads all from the
     * DownloadManager.
     */
    public void addDownload(String reciter, String surahNumber) {
        // A null reciter replaces the map with the DownloadManager's current running and pending
        // downloads; the surah number is then ignored.
        if (reciter == null) {
            downloadMap = QuranDownloadManager.getInstance(this).getActiveDownloadIds();
            return;
        }
        if (!downloadMap.containsKey(reciter)) {
            downloadMap.put(reciter, new ArrayList<Integer>());
        }
        // "7" is stored as 7 under the reciter's list, which is created on first use; adding the
        // same surah twice stores it twice.
        downloadMap.get(reciter).add(Integer.parseInt(surahNumber));
    }

    public Map<String, List<Integer>> getDownloadMap() {
        // Returns the live map, but onResume swaps in a new one, so a reference held by a caller
        // can go stale.
        return downloadMap;
    }

    public List<String> getQueue() {
        // Returns the shared list itself, so callers change it directly.
        return queue;
    }

    /** Puts the row at the position at the top of the list. */
    public void scrollToSurah(int position) {
        ((LinearLayoutManager) surahListView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    public void showToast(String message) {
        surahAdapter.showToast(message);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the two boxes set up in onCreate use this listener, so any box other than repeat
        // means shuffle.
        if (button.getId() == R.id.repeat) {
            AppPreferences.setOnRepeat(checked);
        } else {
            AppPreferences.setOnShuffle(checked);
        }
    }

    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {
        // An empty query shows the first SEARCH_LIMIT entries; otherwise matches arrive later
        // through onResults.
        if (newQuery.isEmpty()) {
            searchView.swapSuggestions(SurahIndex.selectAll(this, SEARCH_LIMIT));
        } else {
            SurahIndex.searchLimited(this, newQuery, SEARCH_LIMIT, this);
        }
    }

    @Override
    public void onResults(List<SurahItem> results) {
        searchView.swapSuggestions(results);
    }

    @Override
    public void onSuggestionClicked(SearchSuggestion suggestion) {
        // The suggestion's body text is searched again to find its position.
        SurahIndex.searchPosition(this, suggestion.getBody(), this);
    }

    @Override
    public void onSearchAction(String query) {
        SurahIndex.searchPosition(this, query, this);
    }

    @Override
    public void onPositionFound(int index) {
        // The index counts from 1, so 3 scrolls to row 2; 0 or less leaves the list where it is.
        if (index > 0) {
            scrollToSurah(index - 1);
        }
    }

    @Override
    public void onFocus() {
        // On focus the default suggestions are shown before anything is typed.
        searchView.swapSuggestions(SurahIndex.selectAll(this, SEARCH_LIMIT));
    }

    @Override
    public void onFocusCleared() {
        // The search view is hidden as soon as it loses focus.
        searchView.setVisibility(View.GONE);
    }
}
