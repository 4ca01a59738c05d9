/*
 * Fixed hint card: it has a constant description and a single primary button text, and its header
 * is a static layout inflated from resources with no data read or bound.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H16_Data;

public class H16_View extends HintTemplateView<H16_Data>
{
    public H16_View(Context context)
    {
        this(context, null);
    }

    public H16_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H16_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected void setContent()
    {
        // No title and no secondary button text are set in this hint.
        this.setDescription(getString(R.string.s373_stick_with_it_hint_desc));
        this.setPrimaryButtonText(getString(R.string.s375_success_stories_hint_option));
    }


    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // Inflated with attachToRoot false; the caller adds the returned view, and nothing inside
        // it is looked up or changed.
        return LayoutInflater.from(headerFrameLayout.getContext())
                .inflate(R.layout.v529_hint_header_content, headerFrameLayout, false);
    }
}
