package co.syvizo.m.addons.impl.loading_screen.shortcuts.branding;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.R;

/**
 * Activity to test the capabilities of the ImageBrander
 */
public class ImageBranderTest extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the whole test; this activity adds no logic of its own.
        setContentView(R.layout.imagebrandtest);

   }

}
