/*
 * Draws one options menu row with a label and an icon, and on click raises a StudyToolbarEvent for
 * its button. The click listener is handed to the base class when the item is built. getView
 * either reuses a recycled RelativeLayout row or inflates a new one, then fills it with this
 * item's label and icon.
 */
package co.syvizo.m.practice.types.study.menu;

import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;
import co.syvizo.m.practice.types.study.events.StudyToolbarButton;
import co.syvizo.m.practice.types.study.events.StudyToolbarEvent;

public class StudyOptionsMenuItem extends CustomOptionsMenuItemBase
{
    private final String label;
    /**
     * A drawable resource id set at construction and applied again on every bind.
     */
    private final int iconResId;
    
    public StudyOptionsMenuItem(StudyToolbarButton stButton, String label, @DrawableRes int iconResId)
    {
        // The listener comes from a static helper because instance fields cannot be used before
        // super() returns.
        super(createListener(stButton));
        this.label = label;
        this.iconResId = iconResId;
    }

    /**
     * The button is captured in the closure, so every click on this item raises an event for the
     * same button.
     */
    private static View.OnClickListener createListener(final StudyToolbarButton button)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StudyToolbarEvent.raise(button);
            }
        };
    }


    @Override
    public View getView(ViewGroup parent, View view)
    {
        RelativeLayout result;
        
        // Only a RelativeLayout is reused, and a null or other view fails instanceof, so a new row
        // is inflated.
        if (view instanceof RelativeLayout)
        {
            result = (RelativeLayout) view;
        }
        else
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the list adapter adds the returned row to the parent
            // itself.
            result = (RelativeLayout) inflater.inflate(R.layout.study_options_menu_item_view, parent, false);
        }
        
        // The child views are looked up again on each bind, with no cached holder.
        TextView label = ViewGetterUtils.findView(result, R.id.study_options_menu_item_view_labelTextView, TextView.class);
        
        ImageView icon = ViewGetterUtils.findView(result, R.id.study_options_menu_item_view_iconImage, ImageView.class);
        
        label.setText(this.label);
        icon.setImageResource(this.iconResId);
        
        return result;
    }
}
