/*
 * Hint offering the pack creator, built only from fixed strings and a single-image header, with no
 * data-dependent content.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H21_Data;

public class H21_View extends HintTemplateView<H21_Data>
{
    public H21_View(Context context)
    {
        this(context, null, 0);
    }

    public H21_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public H21_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void setContent()
    {
        this.setTitle(getString(R.string.s397_make_own_content_hint_title));
        this.setDescription(getString(R.string.s398_make_own_content_hint_desc));
        // The primary button carries the pack creator option; the secondary uses the same decline
        // text as the pack rating hint.
        this.setPrimaryButtonText(getString(R.string.s399_pack_creator_hint_option));
        this.setSecondaryButtonText(getString(R.string.s345_no_thanks_hint_option));
    }

    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        // The header is one drawable, built by the shared helper.
        return HintViewHelper.createSingleImageHeaderView(getContext(), R.drawable.i226_pack_creator_117dp);
    }
}
