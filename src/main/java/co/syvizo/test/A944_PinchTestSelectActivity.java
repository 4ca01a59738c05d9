/*
 * Chooser screen whose two buttons open the pinch test with fading turned on or off.
 */
package co.syvizo.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class A944_PinchTestSelectActivity extends Activity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a944_pinch_quality_test_select_activity);

        ViewGetterUtils.findView(this, R.id.withFadeOutBtn, Button.class).setOnClickListener(this);
        ViewGetterUtils.findView(this, R.id.withoutFadeOutBtn, Button.class).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // A new intent is built for each click; a view with neither id adds no extra, and the test
        // screen then defaults to fading on.
        Intent i = new Intent(this, A943_PuzzleViewGroupPinchTestActivity.class);
        if(v.getId() == R.id.withFadeOutBtn)
        {
            i.putExtra(A943_PuzzleViewGroupPinchTestActivity.PINCH_EXTRA, true);
        }
        if(v.getId() == R.id.withoutFadeOutBtn)
        {
            i.putExtra(A943_PuzzleViewGroupPinchTestActivity.PINCH_EXTRA, false);
        }
        startActivity(i);
    }
}
