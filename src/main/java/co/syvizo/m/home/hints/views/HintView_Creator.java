/*
 * Hint card for HintData_Creator built entirely from fixed resources: a single placeholder image
 * as header, a title, a description, a primary button and a generic no-thanks secondary button. It
 * adds no data handling of its own, so its click wiring comes only from
 * HintTemplateView.attachData.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Creator;

public class HintView_Creator extends HintTemplateView<HintData_Creator>
{
    public HintView_Creator(Context context)
    {
        this(context, null, 0);
    }

    public HintView_Creator(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HintView_Creator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout headerContainer)
    {
        // A new image view is created on each attach and replaces the previous header.
        return HintTemplateView.HintViewHelper.createSingleImageHeaderView(getContext(), R.drawable.placeholder);
    }

    @Override
    protected void setContent()
    {
        setTitleStringId(R.string.hint_creator_title);
        setDescriptionStringId(R.string.hint_creator_description);
        setPrimaryButtonStringId(R.string.hint_creator_primaryButton);
        setSecondaryButtonStringId(R.string.hint_string_generic_no_thanks);
    }
}
