/*
 * An Activity that only displays the imagebrandtest layout.
 */
package co.syvizo.m.addons.impl.loading_screen.shortcuts;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.R;

public class ImageBranderTest extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagebrandtest);
    }

}
