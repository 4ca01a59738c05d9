/*
 * Activity whose only work is to inflate spacer_test_acitvity as its content view; it keeps no
 * state and has no other setup.
 */
package co.syvizo.test.spacer_test;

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
