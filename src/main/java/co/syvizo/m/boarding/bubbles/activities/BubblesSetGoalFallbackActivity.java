/*
 * Marks SET_GOAL as the current bubbles step and shows the goal dialog for the first installed
 * pack over a plain full-screen background. Closing the dialog starts the START_STUDY step and
 * finishes the activities of this affinity.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.util.BubblesSetGoalHelper;
import co.syvizo.m.getpacks.data.core.Pack;

public class BubblesSetGoalFallbackActivity extends UybAppCompatActivity
{
    public BubblesSetGoalFallbackActivity()
    {
        super(BubblesSetGoalFallbackActivity.class.getSimpleName(), ActivityIdentifier.BUBBLES_SET_GOAL_FALLBACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A bare FrameLayout filled with the app background colour serves as content, so the
        // dialog is the only thing shown on it.
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        BubblesPreferences.setAsCurrent(BubblesStep.SET_GOAL);

        // If no pack is installed, no dialog is shown and the screen stays blank; the step has
        // still been set to SET_GOAL above.
        Pack firstInstalledPack = PackDao.getFirstInstalledPack();

        if(firstInstalledPack != null)
        {
            BubblesSetGoalHelper.showDialog(this, firstInstalledPack.getPackId(), new BubblesSetGoalHelper.DialogListener()
            {
                @Override
                public void onDialogClosed()
                {
                    startActivity(BubblesStep.START_STUDY.getIntent(BubblesSetGoalFallbackActivity.this));
                    // finishAffinity removes this activity and the ones below it with the same
                    // affinity, so going back from the study step does not return here.
                    finishAffinity();
                }
            });
        }
    }
}
