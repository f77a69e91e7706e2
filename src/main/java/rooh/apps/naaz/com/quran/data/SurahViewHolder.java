/*
 * Holds the views of one surah row, looked up once by id in the constructor so bindHolder can
 * update them without searching again. findViewById gives null for an id missing from the inflated
 * layout, which is why bindHolder checks surahNameArabic and card for null before using them.
 */
package rooh.apps.naaz.com.quran.data;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rooh.apps.naaz.com.quran.R;

public class SurahViewHolder extends RecyclerView.ViewHolder {
    final SurahAdapter adapter;
    public TextView surahName;
    public TextView surahNameArabic;
    public TextView reference;
    public View progressView;
    public ImageView downloadIcon;
    public View downloadLayout;
    public CardView card;

    public SurahViewHolder(SurahAdapter surahAdapter, View view) {
        super(view);
        adapter = surahAdapter;

        surahName = (TextView) view.findViewById(R.id.surah_name);
        surahNameArabic = (TextView) view.findViewById(R.id.surah_name_arabic);
        reference = (TextView) view.findViewById(R.id.txtReference);
        progressView = view.findViewById(R.id.arc_progress);

        downloadIcon = (ImageView) view.findViewById(R.id.download);
        downloadLayout = view.findViewById(R.id.download_layout);
        card = (CardView) view.findViewById(R.id.card_view);
    }

}
