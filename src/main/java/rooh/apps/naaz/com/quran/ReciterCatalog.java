/*
 * Maps each recitation set between three forms: a selection index, a short key that AppPreferences
 * stores as the reciter folder, and a display label naming the language in its own script. keyAt
 * turns an index into a key, nameForKey turns a key into a label, and keyForName turns a label
 * back into a key, while getCurrentName chains the stored folder into nameForKey. getAllNames
 * lists all 19 labels in keyAt order 0 to 18, and setRadioLabels writes 18 of them onto dialog
 * buttons, skipping index 0. The label fields are static and not final, so each lookup compares
 * against whatever text they hold when it runs.
 */
package rooh.apps.naaz.com.quran;

import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class ReciterCatalog {
    /**
     * Each label is returned by nameForKey, listed by getAllNames and matched by exact equals in
     * keyForName, so editing one string here changes what is shown and what keyForName accepts at
     * the same time.
     */
    public static String mishaariArabic = "Mishaari Raashid (العربية)";
    public static String hawashyArabic = "Ahmed Al Hawashy (العربية)";
    public static String sudaisShuraimEnglish = "Sudais Shuraim (English translation)";
    public static String yasserArabic = "Yasser Al Dosari (العربية)";
    public static String shatriArabic = "Shaik Abu Baker Al-Shatiri (العربية)";
    public static String mishaariEnglish = "Mishaari Raashid (English translation)";
    public static String bilalArabic = "Musa Bilal (العربية)";
    public static String akramHindi = "Akram (हिंदी अनुवाद)";
    public static String afasyBangla = "Rashid Al-Afasy (বাংলা অনুবাদ)";
    public static String chineseTranslation = "Al Quran Chinese (中文 翻译)";
    public static String frenchTranslation = "Al Quran French (Français Traduction)";
    public static String mishaariIndonesian = "Mishaari Raashid (Bahasa Indonesia)";
    public static String akramKurdish = "Akram (Kurdî Werger)";
    public static String akramRussian = "Akram (русский Перевести)";
    public static String spanishTranslation = "Al Quran Spanish (Español Traducción)";
    public static String mishaariHindi = "Mishaari Raashid (हिंदी अनुवाद)";
    public static String turkishTranslation = "Al Quran Turkish (Türk Çeviri)";
    public static String germanTranslation = "Al Quran (Deutsch-Übersetzung)";
    public static String italianTranslation = "Al Quran (Traduzione italiana)";

    /**
     * Indices 0 to 18 follow the order of getAllNames and the radio button numbers. Any other
     * index, negative or above 18, falls to the default and yields "hawashi", the same key as
     * index 1, so keyAt(7) gives "Arabic-Urdu" while keyAt(19) gives "hawashi".
     */
    public static String keyAt(int index) {
        String key;
        switch (index) {
            case 1:
                key = "hawashi";
                break;
            case 2:
                key = "shatri";
                break;
            case 3:
                key = "yasser";
                break;
            case 4:
                key = "bilal";
                break;
            case 5:
                key = "mishaari_w_ibrahim_walk_si";
                break;
            case 6:
                key = "sudais_shuraim_with_naeem_sultan_pickthall";
                break;
            case 7:
                key = "Arabic-Urdu";
                break;
            case 8:
                key = "Hindi";
                break;
            case 9:
                key = "Bangla";
                break;
            case 10:
                key = "Chinese";
                break;
            case 11:
                key = "French";
                break;
            case 12:
                key = "Indonesian";
                break;
            case 13:
                key = "Kurdish";
                break;
            case 14:
                key = "Russian";
                break;
            case 15:
                key = "Spanish";
                break;
            case 16:
                key = "Turkish";
                break;
            case 17:
                key = "German";
                break;
            case 18:
                key = "Italian";
                break;
            // Index 0 is an ordinary case even though it comes last, since the position of a case
            // label in a switch does not affect matching.
            case 0:
                key = "afs";
                break;
            default:
                key = "hawashi";
                break;
        }
        return key;
    }

    // Unknown keys are returned unchanged
    public static String nameForKey(String key) {
        // A switch on a String throws NullPointerException when key is null, so getCurrentName
        // depends on the stored folder being non-null.
        switch (key) {
            case "hawashi":
                key = hawashyArabic;
                break;
            case "afs":
                key = mishaariArabic;
                break;
            case "shatri":
                key = shatriArabic;
                break;
            case "yasser":
                key = yasserArabic;
                break;
            // These longer keys resolve to the same labels as "shatri" and "yasser", but
            // keyForName sends those labels back only to the short keys, so a round trip starting
            // from a long key ends on the short one.
            case "abu_bakr_ash-shatri_tarawee7":
                key = shatriArabic;
                break;
            case "yasser_ad-dussary":
                key = yasserArabic;
                break;
            case "bilal":
                key = bilalArabic;
                break;
            case "mishaari_w_ibrahim_walk_si":
                key = mishaariEnglish;
                break;
            case "sudais_shuraim_with_naeem_sultan_pickthall":
                key = sudaisShuraimEnglish;
                break;
            case "Hindi":
                key = akramHindi;
                break;
            case "Bangla":
                key = afasyBangla;
                break;
            case "Chinese":
                key = chineseTranslation;
                break;
            case "French":
                key = frenchTranslation;
                break;
            case "Indonesian":
                key = mishaariIndonesian;
                break;
            case "Kurdish":
                key = akramKurdish;
                break;
            case "Russian":
                key = akramRussian;
                break;
            case "Spanish":
                key = spanishTranslation;
                break;
            case "Arabic-Urdu":
                key = mishaariHindi;
                break;
            case "Turkish":
                key = turkishTranslation;
                break;
            case "German":
                key = germanTranslation;
                break;
            case "Italian":
                key = italianTranslation;
                break;
            // This key gets its label from a literal rather than a field, and no index, list entry
            // or button in this class refers to it; keyForName matches the same literal, so both
            // must change together.
            case "Othmn":
                key = "Othman Al Ansary (العربية)";
                break;
        }
        return key;
    }

    /**
     * Expects the dialog to contain buttons radioButton1 to radioButton18; findViewById returns
     * null for an absent id, and setText would then throw NullPointerException. Button N gets the
     * label of keyAt(N), so radioButton7 shows mishaariHindi for "Arabic-Urdu", and the index 0
     * label has no button here.
     */
    public static void setRadioLabels(android.support.v7.app.AlertDialog dialog) {
        ((RadioButton) dialog.findViewById(R.id.radioButton1)).setText(hawashyArabic);
        ((RadioButton) dialog.findViewById(R.id.radioButton2)).setText(shatriArabic);
        ((RadioButton) dialog.findViewById(R.id.radioButton3)).setText(yasserArabic);
        ((RadioButton) dialog.findViewById(R.id.radioButton4)).setText(bilalArabic);
        ((RadioButton) dialog.findViewById(R.id.radioButton5)).setText(mishaariEnglish);
        ((RadioButton) dialog.findViewById(R.id.radioButton6)).setText(sudaisShuraimEnglish);
        ((RadioButton) dialog.findViewById(R.id.radioButton7)).setText(mishaariHindi);
        ((RadioButton) dialog.findViewById(R.id.radioButton8)).setText(akramHindi);
        ((RadioButton) dialog.findViewById(R.id.radioButton9)).setText(afasyBangla);
        ((RadioButton) dialog.findViewById(R.id.radioButton10)).setText(chineseTranslation);
        ((RadioButton) dialog.findViewById(R.id.radioButton11)).setText(frenchTranslation);
        ((RadioButton) dialog.findViewById(R.id.radioButton12)).setText(mishaariIndonesian);
        ((RadioButton) dialog.findViewById(R.id.radioButton13)).setText(akramKurdish);
        ((RadioButton) dialog.findViewById(R.id.radioButton14)).setText(akramRussian);
        ((RadioButton) dialog.findViewById(R.id.radioButton15)).setText(spanishTranslation);
        ((RadioButton) dialog.findViewById(R.id.radioButton16)).setText(turkishTranslation);
        ((RadioButton) dialog.findViewById(R.id.radioButton17)).setText(germanTranslation);
        ((RadioButton) dialog.findViewById(R.id.radioButton18)).setText(italianTranslation);
    }

    public static String[] getAllNames() {
        // The capacity of 19 matches the adds below, and position i holds the label of keyAt(i),
        // so a position in the returned array and a keyAt index name the same entry.
        List<String> data = new ArrayList<>(19);
        data.add(mishaariArabic);
        data.add(hawashyArabic);
        data.add(shatriArabic);
        data.add(yasserArabic);
        data.add(bilalArabic);
        data.add(mishaariEnglish);
        data.add(sudaisShuraimEnglish);
        data.add(mishaariHindi);
        data.add(akramHindi);
        data.add(afasyBangla);
        data.add(chineseTranslation);
        data.add(frenchTranslation);
        data.add(mishaariIndonesian);
        data.add(akramKurdish);
        data.add(akramRussian);
        data.add(spanishTranslation);
        data.add(turkishTranslation);
        data.add(germanTranslation);
        data.add(italianTranslation);
        return data.toArray(new String[data.size()]);
    }

    /**
     * A stored key that nameForKey does not recognise is returned as the raw key text instead of a
     * label.
     */
    public static String getCurrentName() {
        return nameForKey(AppPreferences.getReciterFolder());
    }

    // Unknown names are returned unchanged
    public static String keyForName(String name) {
        if (name.equals(hawashyArabic)) {
            name = "hawashi";
        } else if (name.equals(mishaariArabic)) {
            name = "afs";
        } else if (name.equals(shatriArabic)) {
            name = "shatri";
        } else if (name.equals(yasserArabic)) {
            name = "yasser";
        } else if (name.equals(bilalArabic)) {
            name = "bilal";
        } else if (name.equals(mishaariEnglish)) {
            name = "mishaari_w_ibrahim_walk_si";
        } else if (name.equals(sudaisShuraimEnglish)) {
            name = "sudais_shuraim_with_naeem_sultan_pickthall";
        } else if (name.equals(akramHindi)) {
            name = "Hindi";
        } else if (name.equals(afasyBangla)) {
            name = "Bangla";
        } else if (name.equals(chineseTranslation)) {
            name = "Chinese";
        } else if (name.equals(frenchTranslation)) {
            name = "French";
        } else if (name.equals(mishaariIndonesian)) {
            name = "Indonesian";
        } else if (name.equals(akramKurdish)) {
            name = "Kurdish";
        } else if (name.equals(akramRussian)) {
            name = "Russian";
        } else if (name.equals(spanishTranslation)) {
            name = "Spanish";
        } else if (name.equals(mishaariHindi)) {
            name = "Arabic-Urdu";
        } else if (name.equals(turkishTranslation)) {
            name = "Turkish";
        } else if (name.equals(germanTranslation)) {
            name = "German";
        } else if (name.equals(italianTranslation)) {
            name = "Italian";
        } else if (name.equals("Othman Al Ansary (العربية)")) {
            name = "Othmn";
        }
        return name;
    }
}
