/*
 * Card that shows a title, a description and a content string. attachData always keeps the three
 * values and writes them to the text views once inflation has finished; onFinishInflate replays
 * values given earlier.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class StatisticCardView extends CardView {

    private String title;
    private String description;
    private String content;
    private TextView titleView;
    private TextView descriptionView;
    private TextView contentView;
    /**
     * Guards the view writes in attachData, because the three TextView fields are only set once
     * this is true.
     */
    private boolean inflateFinished = false;

    public StatisticCardView(Context context) {
        super(context);
    }

    public StatisticCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = ViewGetterUtils.findView(this, R.id.v421_title, TextView.class);
        this.descriptionView = ViewGetterUtils.findView(this, R.id.v421_description, TextView.class);
        this.contentView = ViewGetterUtils.findView(this, R.id.v421_content, TextView.class);
        this.inflateFinished = true;
        // Earlier values are replayed only when all three are non-null, so a call before inflation
        // with any null leaves the texts as declared in the layout.
        if(this.title != null && this.description != null && this.content != null) {
            attachData(this.title, this.description, this.content);
        }
    }

    public StatisticCardView attachData(String title, String description, String content ) {
        this.title = title;
        this.description = description;
        this.content = content;

        if(inflateFinished) {
            titleView.setText(this.title);
            descriptionView.setText(this.description);
            contentView.setText(this.content);
        }
        return this;
    }
}
