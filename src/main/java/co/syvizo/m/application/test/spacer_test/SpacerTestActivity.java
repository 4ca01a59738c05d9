/*
 * Activity that only sets the spacer test layout as its content and holds no state or logic of its
 * own.
 */
package co.syvizo.m.application.test.spacer_test;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.R;

public class SpacerTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spacer_test_acitvity);
    }
}
