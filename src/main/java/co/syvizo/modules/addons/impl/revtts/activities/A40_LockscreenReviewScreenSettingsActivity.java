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

/**
 * Activity to configure the Review Screen state on the lockscreen
 */
public class A40_LockscreenReviewScreenSettingsActivity extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener {

    /**
     * The Logger
     */
    private static final LLog LOG = LLog.getLogger(A40_LockscreenReviewScreenSettingsActivity.class);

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
        ViewEvent.logOnCreate(this);

        setContentView(R.layout.a40_activity_settings_lockscreen_review_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.a40_activity_settings_lockscreen_review_screen_actionbar);
        // A tap anywhere on the toolbar, not only on the up arrow, goes back.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        // Setting up Action bar
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s172);
        actionBar.setDisplayHomeAsUpEnabled(true);

        preferenceGroup = ViewGetterUtils.findView(this, R.id.a40_activity_settings_lockscreen_review_screen_pref_grpup, SingleSelectableItemGroupView.class);
        preferenceGroup.setOnCheckedListener(this);

        ReviewScreenState currentState = ReviewScreenPreferenceMapper.getReviewScreenState(ActiveOn.LOCKSCREEN);

        // Builds one row per ReviewScreenState, keyed by its int value, which onCheck maps back
        // with fromValue. Only the row matching the stored lockscreen state starts checked.
        for(ReviewScreenState state : ReviewScreenState.values()) {
            preferenceGroup.createNewPreferenceView(state.getValue(), state.getStringResId(), (currentState == state));
        }
    }

    /**
     * Callback for the back action in the action bar
     *
     * @param item
     * The MenuItem
     * @return
     * boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            // The up arrow enabled above arrives as android.R.id.home and behaves like the back
            // key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Activates the selected review screen state for the Lockscreen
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
        // isChecked is not read. Any check stores the state for the lockscreen and closes the
        // screen at once, with no confirm step.
        ReviewScreenPreferenceMapper.setReviewScreenActive(ActiveOn.LOCKSCREEN, ReviewScreenState.fromValue(identifierValue));
        finish();
    }

    /**
     * Get the {@code ProductIdentifier}.
     * @return
     *  The {@code ProductIdentifier}
     */
    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        // Shares this tracking identifier with the pre-app and practice review screen settings
        // activities.
        return ProductViewIdentifier.AddOnRevTTSRevSettings;
    }
}
