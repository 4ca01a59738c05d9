/*
 * Lets the user pick one review screen state for practice. Every ReviewScreenState becomes a
 * single-selectable option, and the currently stored state is preselected. Choosing any option
 * stores it for ActiveOn.PRACTICE and closes the screen at once. Tapping the toolbar and the
 * home-up action both go back.
 */
package co.syvizo.modules.addons.impl.revtts.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.addons.impl.revtts.data.ReviewScreenPreferenceMapper;
import co.syvizo.modules.addons.impl.revtts.data.ReviewScreenState;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.views.preferences.SingleSelectableItemGroupView;
import co.syvizo.modules.home.views.preferences.items.V761_SingleSelectableItemView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class A42_PracticeReviewScreenSettingsActivity extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener {

    /**
     * The Logger
     */
    private static final LLog LOG = LLog.getLogger(A42_PracticeReviewScreenSettingsActivity.class);

    /**
     * This group holds one option per ReviewScreenState and reports checks back to onCheck.
     */
    private SingleSelectableItemGroupView preferenceGroup;

    /**
     * Init the activity
     *
     * @param savedInstanceState
     * Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a view event each time the activity is created, including on recreation.
        ViewEvent.logOnCreate(this);

        setContentView(R.layout.a42_activity_settings_practice_review_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.a42_activity_settings_practice_review_screen_actionbar);
        // A tap anywhere on the toolbar acts as back, not only the up arrow.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        // Setting up Action bar
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s176);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The stored state is read once here. Options are compared with it by identity, so exactly
        // one option is preselected when the stored state is one of the values.
        ReviewScreenState currentState = ReviewScreenPreferenceMapper.getReviewScreenState(ActiveOn.PRACTICE);

        preferenceGroup = ViewGetterUtils.findView(this, R.id.a42_activity_settings_practice_review_screen_pref_group, SingleSelectableItemGroupView.class);
        // The listener is set before the options are created.
        preferenceGroup.setOnCheckedListener(this);

        for(ReviewScreenState state : ReviewScreenState.values()) {
            // Each option's identifier is the state's int value, which onCheck turns back into a
            // state with fromValue.
            preferenceGroup.createNewPreferenceView(state.getValue(), state.getStringResId(), (currentState == state));
        }
    }

    /**
     * Callback for the back action in the action bar
     *
     * @param item
     * The MenuItem
     *
     * @return
     * boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Only the home-up item is handled here. Any other item goes to the superclass.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Activates the selected review screen state for Practice
     *
     * @param almostSilzedPref
     * ItemView of the checked item
     *
     * @param identifierValue
     * Identifier with the state
     *
     * @param isChecked
     * Checked value
     */
    @Override
    public void onCheck(V761_SingleSelectableItemView almostSilzedPref, int identifierValue, boolean isChecked) {
        // Any check saves at once and closes the screen. isChecked is not looked at, so there is
        // no confirm step.
        ReviewScreenPreferenceMapper.setReviewScreenActive(ActiveOn.PRACTICE, ReviewScreenState.fromValue(identifierValue));
        finish();
    }

    /**
     * Get the {@code ProductIdentifier}.
     * @return
     *  The {@code ProductIdentifier}
     */
    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        // The same tracking identifier is used for the practice review settings screen.
        return ProductViewIdentifier.AddOnRevTTSRevSettings;
    }
}
