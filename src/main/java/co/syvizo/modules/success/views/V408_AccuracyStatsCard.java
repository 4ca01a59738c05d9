/*
 * Card that displays an accuracy percentage and, when tapped anywhere, starts the accuracy screen
 * through an intent built from its own context.
 */
package co.syvizo.modules.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A70_AccuracyIntent;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V408_AccuracyStatsCard extends CardView implements View.OnClickListener {

    private TextView percent;

    public V408_AccuracyStatsCard(Context context) {
        super(context);
    }

    public V408_AccuracyStatsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V408_AccuracyStatsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        percent = ViewGetterUtils.findView(this, R.id.v408_percent, TextView.class);
        // The whole card is the click target, and onClick below handles the tap.
        setOnClickListener(this);
    }

    /**
     * Call only after inflation, because the text view is looked up in onFinishInflate; an input
     * of 85 displays "85%". Returns this so calls can be chained.
     */
    public V408_AccuracyStatsCard setPercent(int percent) {
        this.percent.setText(percent + "%");

        return this;
    }

    @Override
    public void onClick(View view) {
        Show_A70_AccuracyIntent i = new Show_A70_AccuracyIntent(getContext());
        getContext().startActivity(i);
    }
}
