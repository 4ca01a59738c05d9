/*
 * Fills two values from the latest SuccessLearningSpeed record, the times-seen-to-learn and
 * seconds-to-learn figures, both formatted to at most one decimal. onFinishInflate binds both text
 * views first. Then, only outside the layout editor and only when a record exists, it passes the
 * record to attachData. Without a record both views keep the layout's text, and the card sets no
 * click listener.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.database.SuccessLearningSpeed;
import co.syvizo.m.success.database.SuccessLearningSpeedDao;

import java.text.DecimalFormat;

/**
 * A custom card view that displays data about learning speed.
 */
public class SuccessSpeedCardView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(SuccessSpeedCardView.class);

    private TextView timesSeenToLearn;
    private TextView secondsToLearn;

    public SuccessSpeedCardView(Context context) {
        super(context);
    }

    public SuccessSpeedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessSpeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both views are set from the same record, so they show values from a single snapshot.
     */
    private void attachData(SuccessLearningSpeed learningSpeed) {
        this.timesSeenToLearn.setText(convertFloat(learningSpeed.getTimesSeenToLearn()));
        this.secondsToLearn.setText(convertFloat(learningSpeed.getSecondsToLearn()));
    }

    /**
     * Keeps at most one fractional digit in the default locale's format, so 2.46 reads "2.5" and
     * 6.0 reads "6".
     */
    private String convertFloat(float value) {
        DecimalFormat format = new DecimalFormat("#.#");
        return format.format(value);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.timesSeenToLearn = ViewGetterUtils.findView(this, R.id.v405_times_to_learn_item, TextView.class);
        // Both lookups come before attachData, which writes to both fields.
        this.secondsToLearn = ViewGetterUtils.findView(this, R.id.v405_seconds_to_learn_item, TextView.class);

        // Only on real devices, not in the layout editor
        if ( !isInEditMode() ) {
            SuccessLearningSpeed successLearningSpeed = SuccessLearningSpeedDao.tryGetLast();
            if (successLearningSpeed != null) {
                attachData(successLearningSpeed);
            }
        }

    }
}
