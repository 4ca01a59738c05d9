/*
 * A CardView that passes its width measure spec through a MaxWidth, built from the
 * puzzle_group_width dimension, before CardView measures itself. The height spec is passed on
 * unchanged.
 */
package co.syvizo.m.alg.review.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.alg.view.MaxWidth;

public class ReviewScreenCardView extends CardView {

    @SuppressWarnings("unused")
    public ReviewScreenCardView(Context context) {
        this(context, null, 0);
    }

    @SuppressWarnings("unused")
    public ReviewScreenCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewScreenCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Field initializers run after the superclass constructor, so getResources() already has a
     * context here. The dimension is read once per instance.
     */
    private final MaxWidth maxWidth = new MaxWidth(getResources().getDimensionPixelSize(R.dimen.puzzle_group_width));

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
    }
}
