package co.syvizo.m.alg.ui_items;

import android.content.res.Resources;
import android.view.View;

import co.syvizo.R;

/**
 * Allows to configure <br/>
 * a) All 4 values (left, right, top, bottom)<br/>
 * b) One specific value ({@link UiPadding#b_20()})<br/>
 * c) None of them ({@link UiPadding#empty()})<br/>
 */
public class UiPadding
{
    private static final int ZERO_RES_ID = 12345;

    /**
     * Unset sides keep ZERO_RES_ID. All four fields hold dimension resource ids, not pixels.
     */
    private int topResId = ZERO_RES_ID;
    private int bottomResId = ZERO_RES_ID;
    private int leftResId = ZERO_RES_ID;
    private int rightResId = ZERO_RES_ID;


    private UiPadding() { }

    /**
     * Argument order is left, top, right, bottom, the same order as View.setPadding.
     */
    public static UiPadding all(int left, int top, int right, int bottom)
    {
        UiPadding spacing = new UiPadding();
        spacing.leftResId = left;
        spacing.topResId = top;
        spacing.rightResId = right;
        spacing.bottomResId = bottom;
        return spacing;
    }

    public static UiPadding b_20()
    {
        UiPadding padding = new UiPadding();
        padding.bottomResId = R.dimen.v4_20dp;
        return padding;
    }

    /**
     * Only the bottom side is set. The other three keep ZERO_RES_ID.
     */
    public static UiPadding bottom(int bottomResId)
    {
        UiPadding padding = new UiPadding();
        padding.bottomResId = bottomResId;
        return padding;
    }

    public static UiPadding empty()
    {
        return new UiPadding();
    }

    public static UiPadding top(int topResId)
    {
        UiPadding padding = new UiPadding();
        padding.topResId = topResId;
        return padding;
    }

    /**
     * Resolves every set side against the view's own context, so the pixel values follow
     * that context's density; unset sides get 0 px. All four existing paddings of the view are overwritten.
     */
    public void setForView(View view)
    {
        Resources res = view.getContext().getResources();

        // getDimensionPixelSize rounds to whole pixels, and a nonzero size never drops below 1 px.
        int topPadding = pixelSize(res, topResId);
        int bottomPadding = pixelSize(res, bottomResId);
        int leftPadding = pixelSize(res, leftResId);
        int rightPadding = pixelSize(res, rightResId);

        view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    private static int pixelSize(Resources res, int resId)
    {
        return resId == ZERO_RES_ID ? 0 : res.getDimensionPixelSize(resId);
    }

}
