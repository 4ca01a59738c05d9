/*
 * Lets the user choose which ReviewScreenState applies to the lock screen from a single-choice
 * list. onCreate loads the saved state for PuzzleMode.LOCK_SCREEN and adds one vertical item per
 * state, pre-checking the saved one. A check on any item reaches onCheck, which converts the item
 * id to a state, persists it for the lock screen and ends the activity.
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

public class LockReviewActivity extends UybAppCompatActivity implements EnumSelectorView.OnCheckedListener {


    private EnumSelectorGroupView preferenceGroup;

    public LockReviewActivity() {
        super(LockReviewActivity.class.getSimpleName(), ActivityIdentifier.LockReview);
    }

    public static void start(Context context) {
        Intent start = new Intent(context, LockReviewActivity.class);
        context.startActivity(start);
    }

    @Override
    public void onCheck(EnumSelectorView enumSelectorView, int identifier, boolean isChecked) {
        // The identifier is the getEnumId value given to the item in onCreate, and fromValue
        // reverses that mapping. The isChecked flag is ignored, so every callback stores a choice.
        ReviewScreenPreferenceMapper.setReviewScreenActive(PuzzleMode.LOCK_SCREEN, ReviewScreenState.fromValue(identifier));
        // Finishing right after the save avoids refreshing the checked item on this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_review);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_lock_review_actionBar, R.string.activity_lock_review_actionBarTitle);

        preferenceGroup = ViewGetterUtils.findView(this, R.id.activity_lock_review_singleItemGroup, EnumSelectorGroupView.class);
        preferenceGroup.setOnCheckedListener(this);

        // Only the row whose state is identical to this value is created checked; no row is
        // checked if nothing matches.
        ReviewScreenState current = ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOCK_SCREEN);

        // Each ReviewScreenState constant yields one row, in declaration order.
        for (ReviewScreenState reviewScreenState : ReviewScreenState.values()) {
            preferenceGroup.createVerticalItem(
                    reviewScreenState.getEnumId(),
                    reviewScreenState.getStringResId(),
                    current == reviewScreenState);
        }

    }

}
