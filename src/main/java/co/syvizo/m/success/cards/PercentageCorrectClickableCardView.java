/*
 * Shows the latest accuracy percentage and, once that data is present, opens AccuracyActivity when
 * the card is tapped. onFinishInflate binds the percent text view. Outside the layout editor it
 * then loads the last SuccessAccuracy and passes its percentage to attachData, which sets the text
 * and the click listener together. Without a record, or in the editor, the card shows the layout's
 * text and does nothing on tap.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.activities.AccuracyActivity;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessAccuracyDao;

/**
 * When tapping on this card we want to show a more extensive statistics page.
 */
public class PercentageCorrectClickableCardView extends CardView {

    private TextView percent;

    public PercentageCorrectClickableCardView(Context context) {
        super(context);
    }

    public PercentageCorrectClickableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageCorrectClickableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs percent to be bound first; a value of 42 is written as "42%".
     */
    private void attachData(final long percentage) {
        this.percent.setText(percentage + "%");
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AccuracyActivity.start(v.getContext());
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Assigned before attachData runs, since attachData writes through this field.
        this.percent = ViewGetterUtils.findView(this, R.id.success_percentage_correct_card_b_percentTextView, TextView.class);

        // Only on real devices, not in the layout editor
        if (!isInEditMode()) {
            SuccessAccuracy successAccuracy = SuccessAccuracyDao.tryGetLast();
            if (successAccuracy != null) {
                attachData(successAccuracy.getPercentageCorrect());
            }
        }
    }
}
