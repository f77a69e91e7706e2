package rooh.apps.naaz.com.quran.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rooh.apps.naaz.com.quran.R;
import rooh.apps.naaz.com.quran.model.Surah;

/**
 * Reads the 114 surahs from the surah_names and surah_references resources. The context of the
 * newest repository serves the static getAllSurahs.
 */
public class SurahRepository {

    private static Context context;

    public SurahRepository(Context context) {
        SurahRepository.context = context.getApplicationContext();
    }

    public String[] readSurahNames() {
        return context.getResources().getStringArray(R.array.surah_names);
    }

    public List<String> toList(String[] names) {
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * Surah i + 1 stands at index i.
     */
    public static List<Surah> getAllSurahs() {
        String[] names = context.getResources().getStringArray(R.array.surah_names);
        String[] references = context.getResources().getStringArray(R.array.surah_references);
        List<Surah> surahs = new ArrayList<>(names.length);
        for (int i = 0; i < names.length; i++) {
            surahs.add(new Surah(i + 1, names[i], references[i]));
        }
        return surahs;
    }
}
