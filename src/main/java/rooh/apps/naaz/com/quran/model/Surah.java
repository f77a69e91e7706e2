package rooh.apps.naaz.com.quran.model;

/**
 * One surah of the list: its 1-based number, its name and the reference shown on its card.
 */
public class Surah {
    private final int number;
    private final String name;
    private final String reference;

    public Surah(int number, String name, String reference) {
        this.number = number;
        this.name = name;
        this.reference = reference;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getReference() {
        return reference;
    }
}
