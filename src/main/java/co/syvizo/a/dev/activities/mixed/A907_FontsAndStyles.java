/*
 * Debug screen that only inflates one fixed layout in onCreate; it holds no state and handles no
 * input.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.R;

public class A907_FontsAndStyles extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a907_fonts_and_styles);
    }
}
