/*
 * Card that shows a learned-item count. attachItemsLearned stores the value and writes it into the
 * text view once onFinishInflate has found that view, and a count attached before inflation is
 * applied there.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class ItemsLearnedCardView extends CardView {
    /**
     * -1 means no count has been attached yet, so onFinishInflate skips applying it.
     */
    int count = -1;
    private TextView text;
    private boolean inflateFinished = false;

    public ItemsLearnedCardView(Context context) {
        super(context);
    }

    public ItemsLearnedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemsLearnedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text = ViewGetterUtils.findView(this, R.id.v400_item_learned_count, TextView.class);
        if (count != -1) attachItemsLearned(count);
    }

    public void attachItemsLearned(int count) {
        this.count = count;
        if (text != null) {
            text.setText(String.valueOf(this.count));
        }
    }
}
