/*
 * Lets the Parcelable framework rebuild SurahItem objects: createFromParcel passes the parcel to
 * SurahItem's parcel constructor, and newArray allocates an empty typed array.
 */
package rooh.apps.naaz.com.quran.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SurahItems from a Parcel for SurahItem.CREATOR.
 */
final class SurahItemCreator implements Parcelable.Creator<SurahItem> {
    @Override
    public SurahItem createFromParcel(Parcel source) {
        return new SurahItem(source);
    }

    @Override
    public SurahItem[] newArray(int size) {
        return new SurahItem[size];
    }
}
