/*
 * Shows the donations screen by inflating activity_donations; it keeps no state and sets no
 * listeners.
 */
package rooh.apps.naaz.com.quran;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The donations screen: a short text.
 */
public class DonationsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donations);
    }
}
