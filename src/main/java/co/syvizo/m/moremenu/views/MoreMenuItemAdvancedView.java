/*
 * A horizontal row showing a label and an extra text side by side, laid out from XML. The two text
 * views are looked up in onFinishInflate, so setText must only be called after inflation has
 * finished.
 */
package co.syvizo.m.moremenu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class MoreMenuItemAdvancedView extends LinearLayout
{
    // Views
    private TextView labelTv;
    private TextView additionalTv;

    public MoreMenuItemAdvancedView(Context context)
    {
        this(context, null);
    }

    public MoreMenuItemAdvancedView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MoreMenuItemAdvancedView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The lookup is done here rather than in the constructor, because the layout's child views
        // are not attached until inflation ends.
        this.labelTv = ViewGetterUtils.findView(this, R.id.more_menu_list_item_advanced_label, TextView.class);
        this.additionalTv = ViewGetterUtils.findView(this, R.id.more_menu_list_item_advanced_additional, TextView.class);

    }

    public void setText(String label, String additional)
    {
        this.labelTv.setText(label);
        this.additionalTv.setText(additional);
    }
}
