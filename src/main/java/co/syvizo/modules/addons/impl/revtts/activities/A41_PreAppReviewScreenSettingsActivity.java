package co.syvizo.modules.addons.impl.revtts.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.home.views.preferences.SingleSelectableItemGroupView;
import co.syvizo.m.home.views.preferences.items.V761_SingleSelectableItemView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * A41 - This activity is used to configure the PreApp Review Screen.
 */
public class A41_PreAppReviewScreenSettingsActivity extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener {

    public A41_PreAppReviewScreenSettingsActivity() {
        super(null);
    }


    /**
     * The Logger
     */
    private static final LLog LOG = LLogImpl.getLogger(A41_PreAppReviewScreenSettingsActivity.class);

    private SingleSelectableItemGroupView preferenceGroup;

    /**
     * Init the activity
     *
     * @param savedInstanceState
     *   Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.i("onCreate of " + getClass().getSimpleName());

        setContentView(R.layout.a41);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.a41_actionbar);
        // Tapping anywhere on the toolbar goes back, the same as the up arrow.
        toolbar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        // Setting up Action bar
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s188);
        actionBar.setDisplayHomeAsUpEnabled(true);

        preferenceGroup = ViewGetterUtils.findView(this, R.id.a41_pref_group, SingleSelectableItemGroupView.class);
        preferenceGroup.setOnCheckedListener(this);

        ReviewScreenState currentState = ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOADING_SCREEN);

        // Builds one row per ReviewScreenState; the int value passed here is what onCheck receives
        // as identifierValue. Only the row matching the stored pre-app state starts checked.
        for(ReviewScreenState state : ReviewScreenState.values()) {
            preferenceGroup.createNewPreferenceView(state.getEnumId(), state.getStringResId(), (currentState == state));
        }
    }

    /**
     * Callback for the back action in the action bar
     *
     * @param item
     *   The MenuItem
     *
     * @return
     *   boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            // The up arrow enabled by setDisplayHomeAsUpEnabled arrives under android.R.id.home
            // and acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Activates the selected review screen state for the PreApp
     *
     * @param almostSilzedPref
     *   ItemView of the checked item
     *
     * @param identifierValue
     *   Identifier with the state
     *
     * @param isChecked
     *   Checked value
     */
    @Override
    public void onCheck(V761_SingleSelectableItemView almostSilzedPref, int identifierValue, boolean isChecked) {
        // Any check, whatever isChecked says, saves the state for the pre-app and finishes the
        // activity straight away.
        ReviewScreenPreferenceMapper.setReviewScreenActive(PuzzleMode.LOADING_SCREEN, ReviewScreenState.fromValue(identifierValue));
        finish();
    }

    /**
     * Get the {@code ProductIdentifier}.
     *
     * @return
     *   The {@code ProductIdentifier}
     */
    public ProductViewIdentifier getProductViewIdentifier() {
        // Same tracking identifier as the lockscreen and practice review screen settings
        // activities.
        return ProductViewIdentifier.AddOnRevTTSRevSettings;
    }
}
