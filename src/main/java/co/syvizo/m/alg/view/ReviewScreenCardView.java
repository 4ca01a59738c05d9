/*
 * A card view whose measured width is capped at the puzzle_group_width dimension through MaxWidth;
 * the height spec is passed on unchanged.
 */
package co.syvizo.m.alg.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import co.syvizo.R;

public class ReviewScreenCardView extends CardView {

    private final MaxWidth maxWidth;

    public ReviewScreenCardView(Context context) {
        this(context, null, 0);
    }

    public ReviewScreenCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewScreenCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Unlike FlashcardView, the limit here always applies and is read once in pixels from a
        // dimension resource.
        maxWidth = new MaxWidth(getResources().getDimensionPixelSize(R.dimen.puzzle_group_width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
    }
}
