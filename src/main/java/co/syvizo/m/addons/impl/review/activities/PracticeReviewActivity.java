/*
 * Lets the user pick the review-screen state used in practice mode. Every ReviewScreenState
 * appears as a vertical selector item with the stored one pre-checked. Picking an item saves it
 * for PRACTICE and closes the screen.
 */
package co.syvizo.m.addons.impl.review.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.EnumSelectorView;

public class PracticeReviewActivity extends UybActivity implements EnumSelectorView.OnCheckedListener {

    private EnumSelectorGroupView singleItemGroup;

    /**
     * Convenience launcher; the activity reads no extras from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PracticeReviewActivity.class);
        context.startActivity(intent);
    }

    public PracticeReviewActivity() {
        super(ActivityIdentifier.PracticeReview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_practice_review);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_practice_review_actionBar, R.string.activity_practice_review_actionBarTitle);

        final ReviewScreenState currentState = ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.PRACTICE);

        singleItemGroup = ViewGetterUtils.findView(this, R.id.activity_practice_review_singleItemGroup, EnumSelectorGroupView.class);
        singleItemGroup.setOnCheckedListener(this);

        // Item ids are each state's enum id, which onCheck turns back into a state with fromValue,
        // so the two mappings must stay in step.
        for(ReviewScreenState reviewScreenState : ReviewScreenState.values()) {
            singleItemGroup.createVerticalItem(reviewScreenState.getEnumId(), reviewScreenState.getStringResId(), currentState == reviewScreenState);
        }
    }

    @Override
    public void onCheck(EnumSelectorView radioItemView, int id, boolean value) {
        // Saves the picked state at once; the value flag is not consulted.
        ReviewScreenPreferenceMapper.setReviewScreenActive(PuzzleMode.PRACTICE, ReviewScreenState.fromValue(id));

        // Closing right after the save makes a single tap both choose and confirm.
        finish();
    }
}
