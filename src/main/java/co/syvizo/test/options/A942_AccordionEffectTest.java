/*
 * Activity for trying the accordion effect: a seek bar from 0 to 100 drives the overlay fraction
 * of a DummyAccordionView holding four option views, and a label shows the percent. Views are
 * looked up in onCreate after setContentView, and the listener is attached only after that, so it
 * never fires before the views exist.
 */
package co.syvizo.test.options;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.test.options.DummyAccordionView;

public class A942_AccordionEffectTest extends Activity implements SeekBar.OnSeekBarChangeListener {

    private DummyAccordionView accordion;
    private TextView accordionText;
    private SeekBar accordionSeek;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a942_accordion_test_activity);

        accordion = ViewGetterUtils.findView(this, R.id.accordion, DummyAccordionView.class);
        accordionText = ViewGetterUtils.findView(this, R.id.accordion_percent, TextView.class);
        accordionSeek = ViewGetterUtils.findView(this, R.id.accordion_seek, SeekBar.class);

        // Adding views first removes any earlier children, so this call fixes the count at four.
        accordion.addDummyViews(4);
        accordionSeek.setMax(100);

        accordionSeek.setOnSeekBarChangeListener(this);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress maps linearly to a fraction, e.g. 50 becomes 0.5 and the label reads "Current:
        // 50%".
        accordion.setOverlayFraction((float) progress / 100);
        accordionText.setText("Current: " + progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
