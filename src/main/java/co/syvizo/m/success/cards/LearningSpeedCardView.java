/*
 * Shows the seconds-to-learn figure from the most recent learning speed record on a card that
 * opens LearningSpeedActivity when tapped. Once inflation finishes, onFinishInflate fetches the
 * value text view. Outside the layout editor it then loads the last record and hands its value to
 * attachData, which formats the number and installs the click listener. With no record the text
 * stays as inflated and the card gets no click listener.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.activities.LearningSpeedActivity;
import co.syvizo.m.success.database.SuccessLearningSpeed;
import co.syvizo.m.success.database.SuccessLearningSpeedDao;

import java.text.DecimalFormat;

/**
 * A custom card view that displays data about learning speed. This includes how many seconds
 * it (normally) takes you to learn.
 */
public class LearningSpeedCardView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(LearningSpeedCardView.class);
    private TextView secondsToLearnText;

    public LearningSpeedCardView(Context context) {
        super(context);
    }

    public LearningSpeedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearningSpeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void attachData(float secondsToLearnValue) {
        secondsToLearnText.setText(convertFloat(secondsToLearnValue));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningSpeedActivity.start(v.getContext());
            }
        });
    }

    /**
     * Formats with at most one fractional digit, using the default locale's decimal separator, so
     * 12.34 becomes "12.3" and 3.0 becomes "3".
     */
    private String convertFloat(float value) {
        DecimalFormat format = new DecimalFormat("#.#");
        return format.format(value);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This must happen before attachData, which writes into this field.
        this.secondsToLearnText = ViewGetterUtils.findView(this, R.id.v409_seconds_to_learn, TextView.class);

        if (!isInEditMode()) {
            SuccessLearningSpeed successLearningSpeed = SuccessLearningSpeedDao.tryGetLast();
            if (successLearningSpeed != null) {
                attachData(successLearningSpeed.getSecondsToLearn());
            }
        }

    }
}
