/*
 * Shows the activity_fonts_and_styles_test layout and nothing else; it keeps no state and handles
 * no input.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.R;

public class FontsAndStylesTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts_and_styles_test);
    }

}
