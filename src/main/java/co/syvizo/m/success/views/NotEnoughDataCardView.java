/*
 * CardView subclass with no behaviour of its own. It serves as the root type of the
 * not-enough-data layout, and LearningDevelopmentCardLoadable casts the inflated header to it.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class NotEnoughDataCardView extends CardView {
    public NotEnoughDataCardView(Context context) {
        super(context);
    }

    public NotEnoughDataCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotEnoughDataCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
