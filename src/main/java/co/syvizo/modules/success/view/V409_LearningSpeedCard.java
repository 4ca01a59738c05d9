package co.syvizo.modules.success.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A72_LearningSpeedIntent;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.success.objects.LearningSpeed;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Shows seconds-to-learn on a card that is its own click listener. onFinishInflate finds the text
 * view and registers the card for clicks. A tap starts the activity described by
 * Show_A72_LearningSpeedIntent, built from the tapped view's context. attachData fills the text
 * only after inflation and logs an error otherwise.
 */
public class V409_LearningSpeedCard extends CardView implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(V409_LearningSpeedCard.class);

    private TextView secondsToLearnText;

    public V409_LearningSpeedCard(Context context) {
        super(context);
    }

    public V409_LearningSpeedCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V409_LearningSpeedCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.secondsToLearnText = ViewGetterUtils.findView(this, R.id.v409_seconds_to_learn, TextView.class);
        // The click listener is registered here, not in a constructor, so taps do nothing until
        // inflation has finished.
        this.setOnClickListener(this);
    }

    public void attachData(LearningSpeed data) {
        // A null data argument takes the same branch as an uninflated view, so its log message
        // names inflation even when the cause is missing data.
        if (secondsToLearnText != null && data != null) {
            secondsToLearnText.setText(data.getSecondsToLearnItem());
        } else {
            LOG.e("Not inflated yet, cant attach data");
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the clicked view's context, which is this card's context, both to build the intent
        // and to start the activity.
        Show_A72_LearningSpeedIntent i = new Show_A72_LearningSpeedIntent(v.getContext());
        v.getContext().startActivity(i);
    }
}
