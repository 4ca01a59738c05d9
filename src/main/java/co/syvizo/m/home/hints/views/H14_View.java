/*
 * Fixed hint card with a constant description and primary and secondary button texts, and a static
 * header layout inflated from resources; no data is read or bound.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H14_Data;

public class H14_View extends HintTemplateView<H14_Data>
{


    public H14_View(Context context)
    {
        this(context, null);
    }

    public H14_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H14_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected void setContent()
    {
        // No template title is set in this hint; only the description and the two button texts are
        // set.
        this.setSecondaryButtonText(getString(R.string.s367_addons_hint_option));
        this.setPrimaryButtonText(getString(R.string.s364_get_pack_hint_option));
        this.setDescription(getString(R.string.s366_all_packs_deactivated_hint_desc));
    }


    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // Inflated with attachToRoot false; the caller adds the returned view, and nothing inside
        // it is looked up or changed.
        return LayoutInflater.from(headerFrameLayout.getContext())
                .inflate(R.layout.v526_hint_header_content, headerFrameLayout, false);
    }


}
