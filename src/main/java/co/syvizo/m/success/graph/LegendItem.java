package co.syvizo.m.success.graph;

/**
 * One legend entry: the color resource of its swatch and the string resource of its label.
 */
public class LegendItem
{
    private final int colorResId;
    private final int textResId;

    public LegendItem(int colorResId, int textResId)
    {
        this.colorResId = colorResId;
        this.textResId = textResId;
    }

    public int getColorResId()
    {
        return colorResId;
    }

    public int getTextResId()
    {
        return textResId;
    }
}
