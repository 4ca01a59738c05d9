/*
 * Tries a circular reveal on an overlay container, centred on a button. onCreate loads the layout,
 * logs an error about the call the test relies on, and wires a second button to a long toast;
 * onResume posts the reveal so the button has its laid-out bounds when the centre and radius are
 * read.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;

public class A0380_Bubbles_RevealTest extends AppCompatActivity
{
    private static final LLog LOG = LLogImpl.getLogger(A0380_Bubbles_RevealTest.class);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a0380_reveal_test);
        // The reveal used in onResume needs API level 21 or later; this log flags that on each
        // creation.
        LOG.e("A0380_Bubbles_RevealTest - ViewAnimationUtils.createCircularReveal() using non API 16 function, do not use this test for best practice");
        final Button anotherButton = ViewGetterUtils.findView(this, R.id.rta_another_button, Button.class);
        anotherButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ToastCreator.showLongToast(A0380_Bubbles_RevealTest.this, "THIS SHOULD NOT WORK!");
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        final Button button = ViewGetterUtils.findView(this, R.id.a0380_button, Button.class);
        final View container = ViewGetterUtils.findView(this, R.id.a0380_alpha_overlay_ll, View.class);
        // Posted so the button's left, right, top and bottom are read after layout rather than as
        // zeros.
        button.post(new Runnable() {
            @Override
            public void run()
            {
                // get the center for the clipping circle
                int cx = (button.getLeft() + button.getRight()) / 2;
                // Example: bounds left 100, right 300, top 400 and bottom 500 give the centre
                // (200, 450), and the final radius below is max(200, 100) = 200.
                int cy = (button.getTop() + button.getBottom()) / 2;

                // get the final radius for the clipping circle
                int finalRadius = Math.max(button.getWidth(), button.getHeight());

                // create the animator for this view (the start radius is the container's height)
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(container, cx, cy, container.getHeight(), finalRadius);
                // Runs for 3000 ms from a radius equal to the container's height to the final
                // radius, so the circle shrinks whenever the container is taller than that radius.
                anim.setDuration(3000);
                anim.start();
            }
        });
    }
}
