/*
 * Wraps a drawable resource id with an optional colour resource id. getValue() returns the
 * drawable id. withColor() sets the colour on this same instance and returns it for chaining, as
 * in createFor(d).withColor(c).
 */
package co.syvizo.m.alg.view_helper;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * Wrap for drawable values
 */
public class UiDrawableResId extends UiBaseValue<Integer> {

    /**
     * The value -1 marks "no colour", and hasColor() compares against it, so a colour id of -1
     * reads as no colour.
     */
    private static final int NO_COLOR_VALUE = -1;

    @ColorRes
    private int colorResId = NO_COLOR_VALUE;

    @DrawableRes
    public final int drawableResId;


    private UiDrawableResId(@DrawableRes int drawableResId){
        this.drawableResId = drawableResId;
    }

    public static UiDrawableResId createFor(@DrawableRes int drawableResId){
        return new UiDrawableResId(drawableResId);
    }

    @ColorRes
    public int getColorResId() {
        return colorResId;
    }

    @DrawableRes
    @Override
    public Integer getValue() {
        return drawableResId;
    }

    public boolean hasColor() {
        return colorResId != NO_COLOR_VALUE;
    }

    @Override
    public String toString(){
        return this.getClass().getSimpleName() + " | .drawableResId = " + drawableResId + " | .colorResId = " + colorResId;
    }

    /**
     * Changes this instance and returns it, so every holder of a shared instance sees the new
     * colour.
     */
    public UiDrawableResId withColor(@ColorRes int colorResId) {
        this.colorResId = colorResId;
        return this;
    }
}
