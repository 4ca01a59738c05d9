/*
 * Fixed hint card with a description, a primary and a secondary button, and a header that carries
 * its own title above an image. All texts are constant string resources; no data is read.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H03_Data;

public class H03_View extends HintTemplateView<H03_Data>
{

    public H03_View(Context context)
    {
        this(context, null);
    }

    public H03_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H03_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected void setContent()
    {
        // No template title is set here; the title is drawn inside the header built in
        // getHeaderContent.
        this.setDescription(getString(R.string.s358_smart_phone_addict_hint_desc));
        this.setPrimaryButtonText(getString(R.string.s411_read_more_hint_option));
        this.setSecondaryButtonText(getString(R.string.s345_no_thanks_hint_option));
    }

    // ###################### SPECIFIC ##########################

    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // Title and image are passed to HintViewHelper, which builds a titled image header in
        // place of the template's own title.
        String title = getString(R.string.s357_smart_phone_addict_hint_title);
        int imageResId = R.drawable.i218_apps_addict_117dp;

        return HintViewHelper.createTitledImageHeaderView(getContext(), title, imageResId);
    }


}
