/*
 * Screen for learning-speed statistics. It inflates a layout that includes the speed, solve-time
 * and flow dual cards, sets the action bar title, and hides the dual card's graphic so that only
 * its remaining parts show.
 */
package co.syvizo.m.success.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.cards.SuccessSolveTimeCardView;
import co.syvizo.m.success.cards.SuccessSpeedCardView;
import co.syvizo.m.success.flow.FlowStatsDualCardView;

public class LearningSpeedActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(LearningSpeedActivity.class, true);

    public LearningSpeedActivity() {
        super(LearningSpeedActivity.class.getSimpleName(), ActivityIdentifier.LearningSpeedActivity);
    }

    public static void start(Context context) {
        // Launches with a plain explicit intent that carries no extras.
        context.startActivity(new Intent(context, LearningSpeedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_speed);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_learning_speed_actionBar, R.string.activity_learning_speed_actionBarTitle);

        // These lines only log the card classes that the layout includes and do not affect the
        // views.
        LOG.i("Included view: " + SuccessSpeedCardView.class);
        LOG.i("Included view: " + SuccessSolveTimeCardView.class);
        LOG.i("Included view: " + FlowStatsDualCardView.class);

        // The graphic is part of the included dual card and can only be found after setContentView
        // has inflated it.
        ViewGetterUtils.findView(this, R.id.activity_learning_speed_dual_card_graphic, View.class).setVisibility(View.GONE);

    }

}
