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
import co.syvizo.m.home.hints.data.H12_Data;

public class H12_View extends HintTemplateView<H12_Data>
{

    public H12_View(Context context)
    {
        this(context, null);
    }

    public H12_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H12_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected void setContent()
    {
        // No title and no secondary button text are set in this hint.
        this.setDescription(getString(R.string.s383_nothing_to_learn_hint_desc));
        this.setPrimaryButtonText(getString(R.string.s364_get_pack_hint_option));
    }


    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // Inflated with attachToRoot false, so the view is only returned and the caller adds it to
        // the frame; nothing inside it is looked up or changed.
        return LayoutInflater.from(headerFrameLayout.getContext()).inflate(R.layout.v525_hint_header_content, headerFrameLayout, false);
    }
}
