/*
 * Fixed hint card: its title, description and single primary button text come from constant string
 * resources, no data is read, and its header is one image on a white background built by
 * HintViewHelper.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H01_Data;

public class H01_View extends HintTemplateView<H01_Data>
{

    public H01_View(Context context)
    {
        this(context, null);
    }

    public H01_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H01_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setContent()
    {
        this.setTitle(getString(R.string.s353_it_really_works_hint_title));
        this.setDescription(getString(R.string.s354_it_really_works_hint_desc));
        // Only the primary button text is set; no secondary button text is set here.
        this.setPrimaryButtonText(getString(R.string.s411_read_more_hint_option));

    }

    // ################### SPECIFIC METHODS ####################

    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // The header frame itself is recolored, not just the returned view, so the whole header
        // area behind the image is white.
        headerFrameLayout.setBackgroundColor(getResources().getColor(R.color.white_v4));
        return HintViewHelper.createSingleImageHeaderView(getContext(), R.drawable.i217_graph117dp);
    }
}
