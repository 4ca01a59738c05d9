/*
 * Hint card for HintData_Deactivated. Its header is inflated from a dedicated layout, and
 * setContent fills the description and both button labels from fixed resources, leaving the title
 * hidden. Click actions come from the base attachData.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Deactivated;

public class HintView_Deactivated extends HintTemplateView<HintData_Deactivated>
{
    
    public HintView_Deactivated(Context context)
    {
        this(context, null, 0);
    }

    public HintView_Deactivated(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HintView_Deactivated(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout headerContainer)
    {
        // attachToRoot is false because the base class adds the header itself; the container is
        // passed only so that layout params are resolved.
        View headerContent = LayoutInflater.from(headerContainer.getContext()).inflate(R.layout.hint_header_deactivated, headerContainer, false);
        return headerContent;
    }

    @Override
    protected void setContent()
    {
        setSecondaryButtonStringId(R.string.hint_deactivated_secondaryButton);
        setPrimaryButtonStringId(R.string.hint_deactivated_primaryButton);
        setDescriptionStringId(R.string.hint_deactivated_description);
    }

}
