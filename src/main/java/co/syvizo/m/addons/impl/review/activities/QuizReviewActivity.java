/*
 * Presents the review-screen choices for practice mode as a single-choice list. onCreate fetches
 * the saved state for PuzzleMode.PRACTICE and adds a vertical item for every ReviewScreenState,
 * checking the matching one. Selecting an item triggers onCheck, which stores the state decoded
 * from the item id for practice and closes the activity.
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

public class QuizReviewActivity extends UybAppCompatActivity implements EnumSelectorView.OnCheckedListener {

    public QuizReviewActivity() {
        super(QuizReviewActivity.class.getSimpleName(), ActivityIdentifier.QuizReview);
    }

    public static void start(Context context) {
        Intent start = new Intent(context, QuizReviewActivity.class);
        context.startActivity(start);
    }


    @Override
    public void onCheck(EnumSelectorView enumSelectorView, int identifier, boolean isChecked) {
        // The int identifier is the enum id used when the item was created, so fromValue yields
        // the selected state. isChecked is not read, so any callback saves the selection.
        ReviewScreenPreferenceMapper.setReviewScreenActive(PuzzleMode.PRACTICE, ReviewScreenState.fromValue(identifier));
        // The screen closes after saving and does not update its own list.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_review);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_quiz_review_actionBar, R.string.activity_practice_review_actionBarTitle);

        // The current state is read before the view is looked up; it decides which single row
        // starts checked, or none if no constant matches.
        ReviewScreenState current = ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.PRACTICE);

        EnumSelectorGroupView view = ViewGetterUtils.findView(this, R.id.activity_quiz_review_singleItemGroup, EnumSelectorGroupView.class);
        view.setOnCheckedListener(this);

        // One row is created per ReviewScreenState constant, in declaration order.
        for (ReviewScreenState reviewScreenState : ReviewScreenState.values()) {
            view.createVerticalItem(
                    reviewScreenState.getEnumId(),
                    reviewScreenState.getStringResId(),
                    current == reviewScreenState);
        }
    }

}
