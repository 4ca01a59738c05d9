/*
 * Hint asking the user for feedback, with a fixed title and description, a primary and a secondary
 * option, and a single-image header; it binds no data of its own.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H19_Data;

public class H19_View extends HintTemplateView<H19_Data>
{
    public H19_View(Context context)
    {
        this(context, null, 0);
    }

    public H19_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public H19_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void setContent()
    {
        this.setTitle(getString(R.string.s390_help_us_hint_title));
        this.setDescription(getString(R.string.s391_help_us_hint_desc));

        // Both buttons get their text here: the rate option is primary and the contact option
        // secondary. Their actions are not set in this class.
        this.setPrimaryButtonText(getString(R.string.s393_rate_us_hint_option));
        this.setSecondaryButtonText(getString(R.string.s392_contact_us_hint_option));
    }

    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        return HintViewHelper.createSingleImageHeaderView(getContext(), R.drawable.i224_5stars_36dp);
    }
}
