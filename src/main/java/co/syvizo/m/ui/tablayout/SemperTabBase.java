package co.syvizo.m.ui.tablayout;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;

import co.syvizo.m.alg.view_helper.UiDrawableResId;

/**
 * Describes one tab: its icon drawable tinted with a color, and that same color for the selected
 * indicator.
 */
public abstract class SemperTabBase
{
    private final int iconColorResId;
    public final UiDrawableResId icon;

    public SemperTabBase(@DrawableRes int drawableResId, @ColorRes int colorResId)
    {
        this.iconColorResId = colorResId;
        this.icon = UiDrawableResId.createFor(drawableResId).withColor(colorResId);
    }

    public abstract void bindTo(TabLayout.Tab tab);

    /**
     * @return a color resource id of the action bar indicator.
     */
    @ColorRes
    public int getIndicatorColor()
    {
        return this.iconColorResId;
    }

    /**
     * Called on every select and reselect of this tab by SemperTabLayout's listener.
     */
    public void onSelected(TabLayout.Tab tab)
    {
        // Override if you care if the tab is selected
    }
}
