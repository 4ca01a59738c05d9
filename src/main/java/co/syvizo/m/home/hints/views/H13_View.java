/*
 * Fixed hint card with a constant description and primary and secondary button texts, and a header
 * that carries its own title above an image built by HintViewHelper; no data is read.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H13_Data;

public class H13_View extends HintTemplateView<H13_Data>
{

    public H13_View(Context context)
    {
        this(context, null);
    }

    public H13_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H13_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected void setContent()
    {
        // No template title is set here; the title is shown inside the header instead.
        this.setDescription(getString(R.string.s362_welcome_hint_desc));
        this.setPrimaryButtonText(getString(R.string.s364_get_pack_hint_option));
        this.setSecondaryButtonText(getString(R.string.s363_login_hint_option));
    }


    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // The title resource is resolved to text here, because HintViewHelper takes the title as a
        // string.
        int titleResId = R.string.s361_welcome_hint_title;
        int imageResId = R.drawable.i219_active_brain_117dp;

        return HintViewHelper.createTitledImageHeaderView(getContext(), getString(titleResId), imageResId);
    }
}
