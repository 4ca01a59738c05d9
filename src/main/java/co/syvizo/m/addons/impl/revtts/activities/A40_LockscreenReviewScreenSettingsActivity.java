package co.syvizo.m.addons.impl.revtts.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.home.views.preferences.SingleSelectableItemGroupView;
import co.syvizo.m.home.views.preferences.items.V761_SingleSelectableItemView;

/**
 * Activity that shows a preference screen to choose the review screen mode for the lock screen.
 * One selectable item is shown for each {@link ReviewScreenState}.
 */
public class A40_LockscreenReviewScreenSettingsActivity extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener {

    public A40_LockscreenReviewScreenSettingsActivity() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A40_LockscreenReviewScreenSettingsActivity.class);
    private SingleSelectableItemGroupView preferenceGroup;

    /**
     * Create the Activity
     * @param savedInstanceState saved state of the Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a40_activity_settings_lockscreen_review_screen);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.a40_activity_settings_lockscreen_review_screen_actionbar);
        // A tap anywhere on the toolbar goes back, not only the home icon.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s172);
        actionBar.setDisplayHomeAsUpEnabled(true);

        preferenceGroup = ViewGetterUtils.findView(this, R.id.a40_activity_settings_lockscreen_review_screen_pref_grpup, SingleSelectableItemGroupView.class);
        // The listener is registered before the items are created.
        preferenceGroup.setOnCheckedListener(this);

        ReviewScreenState currentState = ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOCK_SCREEN);

        // Items appear in the declaration order of ReviewScreenState. Only the item equal to the
        // stored lock screen state starts checked.
        for (ReviewScreenState state : ReviewScreenState.values()) {
            // The identifier is state.getValue(), and onCheck maps it back with fromValue. Each
            // state therefore needs a distinct value.
            preferenceGroup.createNewPreferenceView(state.getEnumId(), state.getStringResId(), currentState == state);
        }
    }

    /**
     * Handling of the Toolbar
     * @param menuItem Item of the Toolbar
     * @return TRUE if the home item was clicked, otherwise the result of the super implementation
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Tracking Identifier of this screen
     * @return Identifier
     */
    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        // The same identifier is used by the loading screen and practice settings screens.
        return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnRevTTSRevSettings);
    }

    /**
     * Called when one of the identifiers was checked.
     * @param view The {@link V761_SingleSelectableItemView} checked
     * @param identifier The identifier of the view
     * @param newCheckedState The new checked state
     */
    @Override
    public void onCheck(V761_SingleSelectableItemView view, int identifier, boolean newCheckedState) {
        // newCheckedState is ignored. Any check event stores the chosen state and closes the
        // screen.
        ReviewScreenState newReviewScreenState = ReviewScreenState.fromValue(identifier);

        ReviewScreenPreferenceMapper.setReviewScreenActive(PuzzleMode.LOCK_SCREEN, newReviewScreenState);
        // Closing right after saving makes one tap the whole interaction.
        finish();
    }
}
