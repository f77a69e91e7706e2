/*
 * Binds the surah list to RecyclerView rows and keeps each row's highlight and download state in
 * step with preferences and the activity. Each position has its own view type, position + 1, so
 * createHolder receives the surah number as the type, wires the row's click listeners and sets an
 * initial state. bindHolder then sets the texts and repeats the highlight and download-state
 * choice for the bound position. Download state is picked in order: queued in the activity, file
 * found on disk, listed in the download map under reciterKey, or not downloaded.
 */
package rooh.apps.naaz.com.quran.data;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.AudioUtils;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.R;
import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;
import rooh.apps.naaz.com.quran.model.Surah;
import rooh.apps.naaz.com.quran.repository.SurahRepository;

/**
 * Adapter class responsible for binding surahs to views
 */
public class SurahAdapter extends RecyclerView.Adapter {

    /**
     * Set by the constructor, so it points at the most recently created adapter.
     */
    public static SurahAdapter instance;
    /**
     * Static and shared by every adapter; the constructor and updateSurahs replace it.
     */
    public static List<Surah> surahs;
    /**
     * Card color of the last selected surah; it is package-visible so SurahClickListener can apply
     * it on tap, before the rows are rebound.
     */
    static final int selectedColor = Color.parseColor("#b7ffa3");
    private static final int defaultColor = Color.parseColor("#f7f4e3");
    private final Handler handler = new Handler();
    final QuranActivity activity;
    /**
     * Reciter folder read from preferences at construction and again only in refreshReciter; it
     * keys the download-map lookups and the file search.
     */
    String reciterKey;
    private Toast toast;
    private LayoutInflater inflater;
    private CharSequence label = "";

    public SurahAdapter(QuranActivity quranActivity, List<Surah> surahList) {
        activity = quranActivity;
        inflater = LayoutInflater.from(activity);
        surahs = surahList;
        instance = this;
        reciterKey = AppPreferences.getReciterFolder();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != surahs ? surahs.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The type comes from getItemViewType as position + 1, so type 1 is the first surah and
     * currentView is its number as a string. That key goes to the click listeners and the download
     * checks.
     */
    public synchronized SurahViewHolder createHolder(ViewGroup parent, int type) {
        // The Arabic preference picks the card layout when the row is inflated, so a change only
        // affects rows created afterwards.
        final int layout = AppPreferences.isArabic() ? R.layout.quran_group_item_card_ar : R.layout.quran_group_item_card;
        String surahNum = AppPreferences.getLastSurahNumber();
        String currentView = String.valueOf(type);
        final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        final ImageView downloadIcon = (ImageView) view.findViewById(R.id.download);
        final View downloadView = view.findViewById(R.id.download_layout);
        final View progressView = view.findViewById(R.id.arc_progress);
        final CardView card = (CardView) view.findViewById(R.id.card_view);
        // Only the card matching the stored last surah number is tagged SELECTED; any other card
        // gets the default color.
        if (card != null && surahNum != null && surahNum.equals(currentView)) {//highlight the last selected surah
            card.setCardBackgroundColor(selectedColor);
            card.setTag("SELECTED");
        } else {
            card.setCardBackgroundColor(defaultColor);
        }
        view.setOnClickListener(new SurahClickListener(this, view, currentView));

        progressView.setOnClickListener(new CancelDownloadClickListener(this));
        downloadView.setOnClickListener(new DownloadClickListener(this, downloadIcon, currentView, progressView, downloadView));

        // current is true when the map lists this surah number under reciterKey. For example, a
        // map of reciterKey to [2, 5] with type 5 gives true; a missing entry or any exception
        // from the lookup leaves it false.
        boolean current = false;
        try{
            Map<String, List<Integer>> map = activity.getDownloadMap();
            if (map.get(reciterKey) != null) {
                current = map.get(reciterKey).contains(type);
            } else {
                current = false;
            }
        }catch (Exception ex){

        }

        // A surah in the activity's queue is shown as downloaded without looking for the file.
        if (activity != null && activity.getQueue().contains(currentView)) {
            downloadIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.downloaded));
            downloadIcon.setTag("downloaded");
            progressView.setVisibility(View.GONE);
        } else if (AudioUtils.findDownloadedFile(reciterKey, currentView, current) != null) {
            downloadIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.downloaded));
            downloadIcon.setTag("downloaded");
            progressView.setVisibility(View.GONE);
            downloadView.setVisibility(View.VISIBLE);
        } else if (current) {
            downloadView.setVisibility(View.GONE);
            downloadIcon.setTag("downloading");
            progressView.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.download));
            downloadIcon.setTag("download");
            progressView.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
        }

        return new SurahViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast holds.
        SurahViewHolder holderItem = (SurahViewHolder) holder;

        bindHolder(holderItem, position);

    }

    /**
     * Creates the toast once and places it 250 pixels above the player view's top edge; for
     * example, a player at y 1500 gives a top offset of 1250. Later calls reuse the same toast
     * with new text. While it is still showing, a new message is dropped, and any exception, such
     * as a missing player view, is swallowed.
     */
    public void showToast(String msg) {
        try {
            if (toast == null || !toast.getView().isShown()) {
                if (toast == null) {
                    toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                    final int[] location = new int[2];
                    activity.findViewById(R.id.player).getLocationOnScreen(location);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - 250);
                }
                toast.setText(msg);
                toast.show();
            }
        } catch (Exception ex){}
    }

    /**
     * Replaces the static list and redraws every row.
     */
    public void updateSurahs(List<Surah> surahList) {
        surahs = surahList;
        notifyDataSetChanged();
    }

    /**
     * Position is zero-based here and is incremented once below to match the one-based surah
     * numbers used in preferences, the queue and the download map, so position 0 becomes "1".
     */
    public synchronized void bindHolder(final SurahViewHolder holder, int position) {
        Surah item = surahs.get(position);
        holder.surahName.setText(item.getName());
        // The Arabic name comes from SurahRepository at the same index, not from the adapter's
        // list, and is set only for layouts that contain that view.
        if (holder.surahNameArabic != null)
            holder.surahNameArabic.setText(SurahRepository.getAllSurahs().get(position).getName());
        holder.reference.setText(item.getReference().trim());

        // From here on, position is the surah number, which the map lookup below compares against.
        position++;
        String surahNumber = String.valueOf(position);

        String indexString = AppPreferences.getLastSurahNumber();

        if (holder.card != null && indexString != null && indexString.equals(surahNumber)) {
            holder.card.setCardBackgroundColor(selectedColor);
            holder.card.setTag("SELECTED");
        } else {
            holder.card.setCardBackgroundColor(defaultColor);
        }

        boolean current = false;
        try{
            Map<String, List<Integer>> map =activity.getDownloadMap();
            if (map.get(reciterKey) != null) {
                current = map.get(reciterKey).contains(position);
            } else {
                current = false;
            }
        }catch (Exception ex){

        }

        // Same four-way choice as createHolder, but it also restores downloadLayout visibility,
        // because a holder can be bound again after an earlier state hid that layout.
        if (activity != null && activity.getQueue().contains(surahNumber)) {
            holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.downloaded));
            holder.downloadIcon.setTag("downloaded");
            holder.progressView.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
        } else if (AudioUtils.findDownloadedFile(reciterKey, surahNumber, current) != null) {
            holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.downloaded));
            holder.downloadIcon.setTag("downloaded");
            holder.progressView.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
        } else if (current) {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.downloadIcon.setTag("downloading");
            holder.progressView.setVisibility(View.VISIBLE);

        } else {
            holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.download));
            holder.downloadIcon.setTag("download");
            holder.progressView.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Hides the toast only while it is showing; errors are swallowed.
     */
    public void cancelToast() {
        try {
            if (toast != null && toast.getView().isShown()) {
                toast.cancel();
            }
        }catch (Exception ex){
        }
    }

    /**
     * Rows are not redrawn here, so after the reciter preference changes, a notifyDataSetChanged
     * or updateSurahs call is needed to show the new reciter's state.
     */
    public void refreshReciter() {
        reciterKey = AppPreferences.getReciterFolder();
    }

    public List<Surah> getSurahs() {
        return surahs;
    }

    /**
     * createHolder inflates from the parent's context, so row creation does not depend on this
     * cached inflater.
     */
    public void clearInflater() {
        inflater = null;
    }

    /**
     * Builds the delete confirmation on QuranActivity's static instance rather than the adapter's
     * activity. No runs AdapterDismissListener, and Yes runs ConfirmDeleteListener with the same
     * surah key.
     */
    void showDeleteDialog(String key) {
        QuranActivity activity = QuranActivity.getInstance();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(activity.getString(R.string.delete_file_title));
        sweetAlertDialog.setContentText(activity.getString(R.string.delete_file));
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setCanceledOnTouchOutside(true);



        sweetAlertDialog.setCancelText(activity.getString(R.string.cancel_no));
        sweetAlertDialog.setCancelClickListener(new AdapterDismissListener(this,sweetAlertDialog));

        sweetAlertDialog.setConfirmText(activity.getString(R.string.cancel_yes));
        sweetAlertDialog.setConfirmClickListener(new ConfirmDeleteListener(this,key,sweetAlertDialog));
        sweetAlertDialog.show();
    }
}
