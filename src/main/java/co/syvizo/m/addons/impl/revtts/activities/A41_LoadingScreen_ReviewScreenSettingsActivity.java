/*
 * Lets the user pick, from a single-choice list, the review screen state used for the
 * loading-screen puzzle mode. onCreate sets up the toolbar, builds one item per ReviewScreenState
 * with the stored state pre-checked, and registers this activity as the check listener. onCheck
 * then saves the chosen state for PuzzleMode.LOADING_SCREEN and closes the screen.
 */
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

public class A41_LoadingScreen_ReviewScreenSettingsActivity extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener {

    public A41_LoadingScreen_ReviewScreenSettingsActivity() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A41_LoadingScreen_ReviewScreenSettingsActivity.class);
    private SingleSelectableItemGroupView preferenceGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a41);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.a41_actionbar);
        // Tapping anywhere on the toolbar goes back, in addition to the up arrow handled in
        // onOptionsItemSelected.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s188);
        actionBar.setDisplayHomeAsUpEnabled(true);

        preferenceGroup = ViewGetterUtils.findView(this, R.id.a41_pref_group, SingleSelectableItemGroupView.class);
        preferenceGroup.setOnCheckedListener(this);

        ReviewScreenState currentState = ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOADING_SCREEN);

        // Each item's identifier is the state's enum id, which onCheck turns back into a state
        // with fromValue; the item whose state equals the stored one starts checked.
        for (ReviewScreenState state : ReviewScreenState.values()) {
            preferenceGroup.createNewPreferenceView(state.getEnumId(), state.getStringResId(), currentState == state);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow enabled in onCreate arrives here as android.R.id.home and acts like
            // back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnRevTTSRevSettings);
    }

    @Override
    public void onCheck(V761_SingleSelectableItemView view, int identifier, boolean newCheckedState) {
        // newCheckedState is not consulted: any check event stores the state and finishes, so the
        // screen closes after one selection with no separate save step.
        ReviewScreenState newReviewScreenState = ReviewScreenState.fromValue(identifier);

        ReviewScreenPreferenceMapper.setReviewScreenActive(PuzzleMode.LOADING_SCREEN, newReviewScreenState);
        finish();
    }

}
