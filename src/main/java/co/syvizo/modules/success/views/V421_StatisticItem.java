/*
 * Card showing a title, description and content text. Values attached before inflation are kept
 * and written to the three text views once onFinishInflate finds them.
 */
package co.syvizo.modules.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V421_StatisticItem extends CardView {

    private TextView titleView;
    private TextView descriptionView;
    private TextView contentView;

    private String title;
    private String description;
    private String content;
    /**
     * Set at the end of onFinishInflate. Until then the text view fields are null, and attachData
     * only stores the values.
     */
    private boolean inflateFinished = false;


    public V421_StatisticItem(Context context) {
        super(context);
    }

    public V421_StatisticItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V421_StatisticItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = ViewGetterUtils.findView(this, R.id.v421_title, TextView.class);
        descriptionView = ViewGetterUtils.findView(this, R.id.v421_description, TextView.class);
        contentView = ViewGetterUtils.findView(this, R.id.v421_content, TextView.class);

        inflateFinished = true;

        // Replays only if all three values were attached; attachData("A", null, "C") before
        // inflation stores the values but shows nothing until attachData runs again.
        if (title != null && description != null && content != null) {
            attachData(title, description, content);
        }


    }

    public V421_StatisticItem attachData(String title, String description, String content) {
        this.title = title;
        this.description = description;
        this.content = content;

        if (inflateFinished) {
            titleView.setText(this.title);
            descriptionView.setText(this.description);
            contentView.setText(this.content);
        }
        // Returns this so calls can be chained.
        return this;
    }
}
