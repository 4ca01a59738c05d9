/*
 * Test screen that inflates a layout with the success card views, sets its action bar title, and
 * labels the screen with the name of the triple-count view class.
 */
package co.syvizo.m.success.activities;

import android.os.Bundle;
import android.widget.TextView;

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

/**
 * Hold test for view-stats/graphics
 */
public class SuccessTestActivity extends UybAppCompatActivity {
    private static final LLog LOG = LLogImpl.getLogger(SuccessTestActivity.class);

    public SuccessTestActivity() {
        super(SuccessTestActivity.class.getSimpleName(), ActivityIdentifier.SuccessTest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_test);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_success_test_actionBar, R.string.activity_success_test_actionBarTitle);

        // The label shows the simple name of the triple-count card, so the displayed text follows
        // that class's name.
        ViewGetterUtils.findView(this, R.id.activity_success_test_a, TextView.class).setText(SuccessTripleCountsView.class.getSimpleName());
        // These lines only log the card classes that the layout includes; they do not touch the
        // views.
        LOG.i("Using view via layout include: " + SuccessTripleCountsView.class);
        LOG.i("Using view via layout include: " + PercentageCorrectCardView.class);
        LOG.i("Using view via layout include: " + SuccessSkipCountView.class);
        LOG.i("Using view via layout include: " + FlowStatsDualCardView.class);
    }
}
