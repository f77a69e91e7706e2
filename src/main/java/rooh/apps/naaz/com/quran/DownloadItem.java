package rooh.apps.naaz.com.quran;

/**
 * One running or pending system download of a surah, as a row of the downloads screen shows it.
 */
class DownloadItem {
    private final long id;
    private final String reciter;
    private final int surahNumber;
    private final String surahName;

    DownloadItem(long id, String reciter, int surahNumber, String surahName) {
        this.id = id;
        this.reciter = reciter;
        this.surahNumber = surahNumber;
        this.surahName = surahName;
    }

    long getId() {
        return id;
    }

    /** The reciter folder the surah is saved under. */
    String getReciter() {
        return reciter;
    }

    int getSurahNumber() {
        return surahNumber;
    }

    String getSurahName() {
        return surahName;
    }
}
