/*
 * Shows two learning-speed figures on a card: times seen to learn an item and seconds to learn it.
 * Unlike the other cards, data given before inflation is not lost. attachData parks it in a field,
 * and onFinishInflate applies it once both text views exist.
 */
package co.syvizo.modules.success.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.success.objects.LearningSpeed;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V405_Speed extends CardView {

    private TextView timesSeenToLearn;
    private TextView secondsToLearn;
    /**
     * Pending data, held only while attachData runs before inflation, or when it gets null.
     */
    private LearningSpeed data;

    public V405_Speed(Context context) {
        super(context);
    }

    public V405_Speed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V405_Speed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        timesSeenToLearn = ViewGetterUtils.findView(this, R.id.v405_times_to_learn_item, TextView.class);
        secondsToLearn = ViewGetterUtils.findView(this, R.id.v405_seconds_to_learn_item, TextView.class);

        // Replays data that attachData stored before the text views existed.
        if (data != null) {
            doAttach(data);
        }
    }

    public V405_Speed attachData(LearningSpeed data) {
        // Only timesSeenToLearn is checked, as the sign that inflation is done. A null argument
        // falls through and overwrites any pending data, so nothing is replayed later.
        if (timesSeenToLearn != null && data != null) {
            doAttach(data);
        } else {
            this.data = data;
        }

        return this;
    }

    /**
     * Needs both text views to be set and data to be non-null. Both callers check this first.
     */
    private void doAttach(LearningSpeed data) {
        timesSeenToLearn.setText(data.getTimesSolveToLearnItem());
        secondsToLearn.setText(data.getSecondsToLearnItem());
    }

}
