/*
 * Caps this frame's width at a share of the window width and applies that cap to the width spec
 * before the normal frame layout measures its children. The share is read once from a percentage
 * resource when the view is built.
 */
package co.syvizo.m.alg.puzzle.landscape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.view.MaxWidth;
import co.syvizo.m.application.util.PixelUtils;

public class PuzzleViewGroupLeftContent extends FrameLayout {

    private MaxWidth maxWidth;

    public PuzzleViewGroupLeftContent(Context context) {
        super(context);
        init();
    }

    public PuzzleViewGroupLeftContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PuzzleViewGroupLeftContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int weight = getResources().getInteger(R.integer.land_left_screen_weight);
        // Dividing by 100f keeps the math in floats. With a weight of 40 and a 1080 px window this
        // gives 432, whereas integer 40 / 100 would give 0.
        int maxWidthValue = (int) (weight / 100f * PixelUtils.getWindowWidth(getContext()));
        this.maxWidth = new MaxWidth(maxWidthValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is changed; the height spec passes through untouched.
        widthMeasureSpec = maxWidth.adjustMeasuredWidth(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
