/*
 * Shows a learned-item count in a card's text view. A count attached before inflation is kept in
 * the field and written to the view once onFinishInflate has looked it up.
 */
package co.syvizo.modules.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V400_ItemsLearned extends CardView {

    /**
     * -1 means no count has been attached yet, so onFinishInflate has nothing to replay.
     */
    int count = -1;
    private boolean inflateFinished = false;
    private TextView text;

    public V400_ItemsLearned(Context context) {
        super(context);
    }

    public V400_ItemsLearned(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V400_ItemsLearned(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        text = ViewGetterUtils.findView(this, R.id.v400_item_learned_count, TextView.class);


        if (count != -1) {
            this.attachItemsLearned(this.count);
        }
    }

    public void attachItemsLearned(int count) {
        this.count = count;

        // Before inflation the text view is still null; the stored count is applied later by
        // onFinishInflate.
        if (this.text != null) {
            this.text.setText(String.valueOf(this.count));
        }
    }
}
