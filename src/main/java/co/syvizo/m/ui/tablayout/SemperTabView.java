/*
 * Shows a single tab icon: after inflation it finds its icon view, and bind tints it when the
 * tab's icon carries a color and then sets the drawable.
 */
package co.syvizo.m.ui.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.ui.SemperImageView;
import co.syvizo.m.ui.tablayout.data.SemperTabNormal;

public class SemperTabView extends FrameLayout
{
    private SemperImageView iconView;

    public SemperTabView(Context context)
    {
        super(context);
    }

    public SemperTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SemperTabView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Requires onFinishInflate to have run, since the icon view is looked up only there; without a
     * color, any earlier tint stays.
     */
    public void bind(SemperTabNormal tabAddon)
    {
        if (tabAddon.icon.hasColor())
        {
            final ColorStateList tintColor = ColorStateList.valueOf(getResources().getColor(tabAddon.icon.getColorResId()));
            iconView.setColor(tintColor);
        }

        iconView.setImageResource(tabAddon.icon.drawableResId);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        iconView = (SemperImageView) findViewById(R.id.tab_icon);
    }
}
