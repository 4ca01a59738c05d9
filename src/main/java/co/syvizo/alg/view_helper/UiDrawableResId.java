/*
 * Holds a drawable resource id plus an optional color resource id, built through createFor and
 * then optionally withColor.
 */
package co.syvizo.alg.view_helper;

public class UiDrawableResId extends UiBaseValue<Integer>
{
    /**
     * Sentinel meaning no color was set; hasColor compares against it.
     */
    private static final int NO_COLOR_VALUE = -1;

    public final int drawableResId;
    private int colorResId;


    public static UiDrawableResId createFor(int drawableResId)
    {
        return new UiDrawableResId(drawableResId);
    }

    private UiDrawableResId(int drawableResId)
    {
        this.colorResId = NO_COLOR_VALUE;
        this.drawableResId = drawableResId;
    }

    /**
     * Mutates this instance and returns it for chaining, so createFor(id).withColor(c) yields one
     * object whose hasColor is true.
     */
    public UiDrawableResId withColor(int colorResId)
    {
        this.colorResId = colorResId;
        return this;
    }

    public boolean hasColor()
    {
        return colorResId != NO_COLOR_VALUE;
    }

    public int getColorResId()
    {
        return colorResId;
    }

    public Integer getValue()
    {
        return this.drawableResId;
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + " | .drawableResId = " + this.drawableResId + " | " +
                ".colorResId = " + this.colorResId;
    }
}
