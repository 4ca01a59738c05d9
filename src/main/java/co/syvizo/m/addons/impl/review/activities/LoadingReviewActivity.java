/*
 * Lets the user pick one ReviewScreenState for the loading screen from a vertical single-choice
 * list. onCreate reads the stored state for PuzzleMode.LOADING_SCREEN and builds one item per
 * state, marking the current one as checked. When an item is checked, onCheck maps its id back to
 * a state, stores it and closes the screen.
 */
package co.syvizo.m.addons.impl.review.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.EnumSelectorView;

public class LoadingReviewActivity extends UybAppCompatActivity implements EnumSelectorView.OnCheckedListener {


    private EnumSelectorGroupView preferenceGroup;

    public LoadingReviewActivity() {
        super(LoadingReviewActivity.class.getSimpleName(), ActivityIdentifier.LoadingReviewActivity);
    }

    public static void start(Context context) {
        Intent start = new Intent(context, LoadingReviewActivity.class);
        context.startActivity(start);
    }


    @Override
    public void onCheck(EnumSelectorView enumSelectorView, int identifier, boolean isChecked) {
        // The int identifier is the enum id passed to createVerticalItem, so fromValue turns it
        // back into the same state. isChecked is not consulted, so any callback saves the
        // selection.
        ReviewScreenPreferenceMapper.setReviewScreenActive(PuzzleMode.LOADING_SCREEN, ReviewScreenState.fromValue(identifier));
        // The screen finishes after each save, so the list never has to be rebuilt to show the new
        // choice.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_review);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_loading_review_actionBar, R.string.activity_loading_review_actionBarTitle);

        preferenceGroup = ViewGetterUtils.findView(this, R.id.activity_tap_to_speech_config_singleItemGroup, EnumSelectorGroupView.class);
        preferenceGroup.setOnCheckedListener(this);

        // Identity comparison in the loop checks only the item equal to this stored state. If the
        // stored value matches no constant, no item starts checked.
        ReviewScreenState current = ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOADING_SCREEN);

        // Rows follow the declaration order of ReviewScreenState.values(), one row per constant.
        for (ReviewScreenState reviewScreenState : ReviewScreenState.values()) {
            preferenceGroup.createVerticalItem(
                    reviewScreenState.getEnumId(),
                    reviewScreenState.getStringResId(),
                    current == reviewScreenState);
        }
    }

}
