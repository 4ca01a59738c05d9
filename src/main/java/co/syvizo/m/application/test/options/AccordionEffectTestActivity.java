package co.syvizo.m.application.test.options;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Test activity where a seek bar drives the overlay fraction
 * of a dummy accordion view.
 *
 */
public class AccordionEffectTestActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    private DummyAccordionView accordion;
    private TextView accordionText;
    private SeekBar accordionSeek;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accordion_effect_test);


        accordion     = ViewGetterUtils.findView(this, R.id.activity_accordion_effect_test_dummyAccordion, DummyAccordionView.class);
        accordionText = ViewGetterUtils.findView(this, R.id.activity_accordion_effect_test_percentText, TextView.class);
        accordionSeek = ViewGetterUtils.findView(this, R.id.activity_accordion_effect_test_seekBar, SeekBar.class);

        accordion.addDummyViews(4);
        // The seek range is 0 to 100, and onProgressChanged divides by 100, so the fraction
        // passed on runs from 0 to 1.
        accordionSeek.setMax(100);

        accordionSeek.setOnSeekBarChangeListener(this);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Example: progress 25 gives an overlay fraction of 0.25.
        accordion.setOverlayFraction(((float) i / 100));

        accordionText.setText("Current: " + i + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
