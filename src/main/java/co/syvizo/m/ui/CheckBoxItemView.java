/*
 * A checkable row with a title, an optional icon and a material checkbox. The checked state lives
 * only in the inner checkbox, and every Checkable method delegates to it. Tapping the row toggles
 * the checkbox and then reports the new state with this row as the view. The same listener is also
 * set on the checkbox itself. Child views are found in onFinishInflate, so the setters below only
 * work after inflation.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class CheckBoxItemView extends RelativeLayout implements Checkable
{
    private static final LLog LOG = LLogImpl.getLogger(CheckBoxItemView.class, true);

    private TextView titleTextView;
    private UybMaterialCheckboxView checkbox;
    private ImageView icon;

    /**
     * The color needs to be set here after the view is created.
     *
     * @see co.syvizo.m.ui.CheckBoxItemView#setIconColor(int)
     */
    private int iconColor = -1;

    /**
     * This listener goes to the row's click handler and to the inner checkbox, so it can receive
     * either of the two as the clicked view.
     */
    private UybMaterialCheckboxView.OnCheckBoxClickedListener listener;

    public CheckBoxItemView(Context context)
    {
        super(context);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void noIconState()
    {
        icon.setVisibility(View.GONE);
    }

    @Override
    public boolean isChecked()
    {
        return checkbox.isChecked();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        titleTextView = ViewGetterUtils.findView(this, R.id.check_box_item_titleText, TextView.class);
        checkbox = ViewGetterUtils.findView(this, R.id.check_box_item_materialCheckBox, UybMaterialCheckboxView.class);
        icon = ViewGetterUtils.findView(this, R.id.check_box_item_iconImageView, ImageView.class);

        // The whole row is the tap target. It toggles first, so the reported state is the one
        // after the tap: tapping an unchecked row reports true.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggle();
                if(listener != null)
                {
                    listener.onCheckBoxClicked(CheckBoxItemView.this, checkbox.isChecked());
                }
            }
        });

        // the icon stays hidden until one is set
        if(!isInEditMode())
        {
            // In the layout editor the icon is left visible, so design-time previews keep any icon
            // set in XML.
            noIconState();
        }
    }

    @Override
    public void setChecked(boolean checked)
    {
        checkbox.setChecked(checked);
    }

    /**
     * A resource id of zero or less hides the icon instead of being resolved. A positive id is
     * loaded and passed on to setIcon(Drawable).
     */
    public void setIcon(int resId)
    {
        if(resId <= 0)
        {
            noIconState();
        }
        else
        {
            setIcon(getResources().getDrawable(resId));
        }
    }

    public void setIcon(Drawable drawable)
    {
        if(drawable == null)
        {
            noIconState();
        }
        else
        {
            icon.setImageDrawable(drawable);
            icon.setVisibility(View.VISIBLE);
            // Tinting happens for any iconColor but the default -1, which leaves the drawable
            // untinted.
            if(iconColor != -1)
            {
                // The drawable is checked again after setImageDrawable, before the filter is
                // applied.
                if(icon.getDrawable() != null)
                {
                    icon.setColorFilter(iconColor);
                }
            }
        }
    }

    /**
     * Stores the color so that later setIcon calls tint their drawable too. It applies the color
     * at once only if an icon drawable is already shown. Passing -1 still filters a current
     * drawable with that value, while later setIcon calls will skip tinting.
     */
    public void setIconColor(int iconColor)
    {
        this.iconColor = iconColor;
        if(icon.getDrawable() != null)
        {
            icon.setColorFilter(iconColor);
        }
    }

    /**
     * The listener is also handed to the checkbox, so a tap that lands on the checkbox itself
     * reports the checkbox view rather than this row.
     */
    public void setOnCheckBoxClickedListener(UybMaterialCheckboxView.OnCheckBoxClickedListener listener)
    {
        this.listener = listener;
        this.checkbox.setOnCheckBoxClickedListener(listener);
    }

    /**
     * An id of zero or less is logged as an error and hides the title. A positive id is resolved
     * to a string and passed to setTitleText(String).
     */
    public void setTitleText(int resId)
    {
        if(resId <= 0)
        {
            LOG.e("Title res ID must be provided");
        }

        if(resId <= 0)
        {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            setTitleText(getResources().getString(resId));
        }
    }

    /**
     * Only null hides the title. An empty string keeps the title view visible with no text.
     */
    public void setTitleText(String text)
    {
        if(text == null)
        {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(text);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void toggle()
    {
        checkbox.toggle();
    }
}
