/*
 * A launcher screen with two buttons that both open PinchGroupTestActivity and differ only in the
 * fade extra they send (true or false).
 */
package co.syvizo.m.application.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class PinchTestActivity extends Activity implements View.OnClickListener {

    /**
     * Both buttons share this handler, and the clicked view's id picks the extra. Any other id
     * starts the activity without the extra, which the target treats as true.
     */
    @Override
    public void onClick(View v) {

        Intent i = new Intent(this, PinchGroupTestActivity.class);

        if (v.getId() == R.id.activity_pinch_test_withFadeOutBtn)
            i.putExtra(PinchGroupTestActivity.PINCH_EXTRA, true);

        if (v.getId() == R.id.activity_pinch_test_withoutFadeOutBtn)
            i.putExtra(PinchGroupTestActivity.PINCH_EXTRA, false);

        startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinch_test);

        // The buttons are looked up in the layout set just above, so setContentView must run
        // before these lookups.
        Button fadeOut = ViewGetterUtils.findView(this, R.id.activity_pinch_test_withFadeOutBtn, Button.class);
        fadeOut.setOnClickListener(this);

        Button noFadeOut = ViewGetterUtils.findView(this, R.id.activity_pinch_test_withoutFadeOutBtn, Button.class);
        noFadeOut.setOnClickListener(this);


    }
}
