/*
 * Holds a surah name and a selection flag, serves as a search suggestion and can be written to a
 * Parcel.
 */
package rooh.apps.naaz.com.quran.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class SurahItem implements SearchSuggestion {
    private String name;
    private boolean selected = false;

    /**
     * Reads the fields in the order writeToParcel writes them: the name, then an int in which any
     * nonzero value means selected.
     */
    public SurahItem(Parcel source) {
        this.name = source.readString();
        this.selected = (source.readInt() != 0);
    }

    public SurahItem(String item) {
        name = item;
    }

    @Override
    public String getBody() {
        return name;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        // Stores the flag as 1 or 0 for the Parcel constructor to read back.
        parcel.writeInt(this.selected ? 1 : 0);
    }

    public static final Parcelable.Creator<SurahItem> CREATOR = new SurahItemCreator();
}
