/*
 * Card that shows how many times and how many seconds it takes to learn an item, taken from a
 * LearningSpeed. Data given before inflation is held and then applied by onFinishInflate.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.objects.LearningSpeed;

public class SpeedCardView extends CardView {

    private TextView timesSeenToLearn;

    private TextView secondsToLearn;

    /**
     * Data waiting for inflation; onFinishInflate replays it once the text views exist.
     */
    private LearningSpeed data;

    public SpeedCardView(Context context) {
        super(context);
    }

    public SpeedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.timesSeenToLearn = ViewGetterUtils.findView(this, R.id.v405_times_to_learn_item, TextView.class);
        this.secondsToLearn = ViewGetterUtils.findView(this, R.id.v405_seconds_to_learn_item, TextView.class);

        // Applies data passed to attachData before the views were found.
        if(data != null) {
            doAttach(data);
        }
    }

    private void doAttach(LearningSpeed data) {
        timesSeenToLearn.setText(data.getTimesSolveToLearnItem());
        secondsToLearn.setText(data.getSecondsToLearnItem());
    }

    public SpeedCardView attachData(LearningSpeed data) {
        // A null argument is stored rather than shown, so it replaces any pending data instead of
        // displaying anything.
        if(this.timesSeenToLearn == null || data == null) {
            this.data = data;
        } else {
            doAttach(data);
        }
        return this;
    }
}
