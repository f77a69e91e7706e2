/*
 * Launches QuranActivity through Robolectric's full setup, prints the reciter, the surah card
 * count and the player bar text to standard output, then draws the window into a bitmap and saves
 * it as a PNG. NATIVE graphics mode is what lets draw() put real pixels on the canvas.
 */
package rooh.apps.naaz.com.quran;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, the Android host here, prints what the screen shows and writes
 * it to target/screen.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        QuranActivity activity = Robolectric.buildActivity(QuranActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Reciter: " + activity.reciterName.getText());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.surah_list);
        // The adapter count covers every surah, while the loop below visits only the cards the
        // list has laid out as children.
        System.out.println("Surah cards: " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            System.out.println("  " + text(card, R.id.surah_name) + " - " + text(card, R.id.txtReference));
        }
        System.out.println("Player: " + text(screen, R.id.sura_plaing_name) + "  "
                + text(screen, R.id.start_time) + " / " + text(screen, R.id.end_time));
        // The decor view has a size only because setup() carried the activity through resume and
        // layout; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    /**
     * Assumes the id is found under parent and is a TextView; otherwise the cast or the getText
     * call fails.
     */
    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }
}
