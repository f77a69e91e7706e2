package rooh.apps.naaz.com.quran;

import android.view.View;

import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Click listener that forwards every click on its view to the spinner held here, via expand().
 */
class SpinnerOpenListener implements View.OnClickListener {
    final QuranActivity activity;
    final MaterialSpinner spinner;

    SpinnerOpenListener(QuranActivity activity, MaterialSpinner spinnerDelete) {
        this.activity = activity;
        spinner = spinnerDelete;
    }

    @Override
    public void onClick(View v) {
        spinner.expand();
    }
}
