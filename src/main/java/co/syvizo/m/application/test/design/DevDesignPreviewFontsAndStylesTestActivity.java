/*
 * Shows a fixed layout of font and text-style samples; all content comes from the layout, with no
 * setup in code.
 */
package co.syvizo.m.application.test.design;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.R;

public class DevDesignPreviewFontsAndStylesTestActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_design_preview_fonts_and_styles_test);
    }
}
