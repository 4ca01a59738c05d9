/*
 * Shows a tab icon with an extra number badge. After inflation it looks up its icon and number
 * views; bind then tints and sets the icon and shows the badge only while the addon is unseen, and
 * shrinkNumberField scales the badge away.
 */
package co.syvizo.m.ui.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.ui.SemperImageView;
import co.syvizo.m.ui.tablayout.data.SemperTabAddon;

public class SemperTabAddonView extends RelativeLayout
{

    private SemperImageView iconView;
    private TextView numberField;

    public SemperTabAddonView(Context context)
    {
        super(context);
    }

    public SemperTabAddonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SemperTabAddonView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Needs onFinishInflate to have run first, since both child views are looked up only there.
     */
    public void bind(SemperTabAddon tabAddon)
    {
        // Without a color no tint is set here, so any tint already on the view remains.
        if (tabAddon.icon.hasColor())
        {
            final ColorStateList tintColor = ColorStateList.valueOf(getResources().getColor(tabAddon.icon.getColorResId()));
            iconView.setColor(tintColor);
        }

        iconView.setImageResource(tabAddon.icon.drawableResId);

        if (tabAddon.hasSeen() == false)
        {
            this.numberField.setText("4");
            this.numberField.setVisibility(VISIBLE);
        }
        else
        {
            this.numberField.setVisibility(GONE);
        }
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        iconView = (SemperImageView) findViewById(R.id.tab_icon);
        this.numberField = (TextView) findViewById(R.id.number_field);
    }

    public void shrinkNumberField()
    {
        // A badge already at scale zero is left alone; otherwise it shrinks on both axes over 150
        // ms after a 400 ms delay.
        if (numberField.getScaleX() > 0)
        {
            numberField.clearAnimation();
            numberField
            .animate()
            .scaleX(0.0f)
            .scaleY(0.0f)
            .setInterpolator(new FastOutSlowInInterpolator())
            .setDuration(150)
            .setStartDelay(400)
            .start();
        }
    }
}
