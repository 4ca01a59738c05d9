/*
 * Screen for accuracy statistics. It inflates a layout that includes the percentage, triple-count,
 * skip-count and flow cards, sets the action bar title, and then hides the flow card's tab row.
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
import co.syvizo.m.success.cards.PercentageCorrectCardView;
import co.syvizo.m.success.cards.SuccessSkipCountView;
import co.syvizo.m.success.cards.SuccessTripleCountsView;
import co.syvizo.m.success.flow.FlowStatsDualCardView;

public class AccuracyActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(AccuracyActivity.class, true);

    public AccuracyActivity() {
        super(AccuracyActivity.class.getSimpleName(), ActivityIdentifier.AccuracyActivity);
    }

    public static void start(Context context) {
        // Launches with a plain explicit intent and no extras.
        context.startActivity(new Intent(context, AccuracyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accuracy);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_accuracy_actionBar, R.string.activity_accuracy_actionBarTitle);

        // These log calls only reference the card classes that the layout includes; removing them
        // does not change what is shown.
        LOG.i("Using view via layout include: " + PercentageCorrectCardView.class);
        LOG.i("Using view via layout include: " + SuccessTripleCountsView.class);
        LOG.i("Using view via layout include: " + SuccessSkipCountView.class);
        LOG.i("Using view via layout include: " + FlowStatsDualCardView.class);

        // The tab row belongs to the included flow card and only exists after setContentView, so
        // this lookup must stay after it.
        ViewGetterUtils.findView(this, R.id.a70_flow_tabs, View.class).setVisibility(View.GONE);
    }
}
