/*
 * Card that shows a percentage and opens the accuracy screen when tapped anywhere on it. It must
 * be inflated from a layout that contains the percent text view, because that view is only looked
 * up in onFinishInflate.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A70_AccuracyIntent;
import co.syvizo.m.application.util.ViewGetterUtils;

public class AccuracyStatsCardView extends CardView implements View.OnClickListener {

    private TextView percent;

    public AccuracyStatsCardView(Context context) {
        super(context);
    }

    public AccuracyStatsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccuracyStatsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        percent = ViewGetterUtils.findView(this, R.id.v408_percent, TextView.class);
        this.setOnClickListener(this);
    }

    /**
     * Writes the value followed by a percent sign, so -1 shows as -1%. It needs onFinishInflate to
     * have run, and it returns this for chaining.
     */
    public AccuracyStatsCardView setPercent(int value) {
        percent.setText(value + "%");
        return this;
    }

    @Override
    public void onClick(View v) {
        // Starts the accuracy activity from the card's own context.
        Show_A70_AccuracyIntent i = new Show_A70_AccuracyIntent(getContext());
        getContext().startActivity(i);
    }
}
