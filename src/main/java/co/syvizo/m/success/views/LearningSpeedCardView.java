/*
 * Card showing the seconds needed to learn an item, taken from a LearningSpeed. A tap anywhere on
 * the card starts the activity of Show_A72_LearningSpeedIntent.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A72_LearningSpeedIntent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.m.success.objects.LearningSpeed;

public class LearningSpeedCardView extends CardView implements View.OnClickListener {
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        secondsToLearnText = ViewGetterUtils.findView(this, R.id.v409_seconds_to_learn, TextView.class);
        // The card is its own click listener, so the whole card is the click target.
        this.setOnClickListener(this);
    }

    /**
     * Must be called after inflation, because the text view is found in onFinishInflate. Called
     * earlier, or with null data, it only logs an error and leaves the text unchanged.
     */
    public void attachData(LearningSpeed data) {
        if (secondsToLearnText != null && data != null) {
            secondsToLearnText.setText(data.getSecondsToLearnItem());
        } else {
            LOG.e("Not inflated yet, cant attach data");
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the clicked view's context, which is the card's own context
        // because the listener is only set on the card.
        Show_A72_LearningSpeedIntent intent = new Show_A72_LearningSpeedIntent(v.getContext());
        v.getContext().startActivity(intent);
    }
}
