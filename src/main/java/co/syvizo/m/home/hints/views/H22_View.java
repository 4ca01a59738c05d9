/*
 * Hint asking the user to rate one specific pack. Button texts are fixed in setContent, while the
 * title, description and header image come from the pack in the attached data; in the layout
 * editor, placeholder text stands in for the pack title. getHeaderContent must run before
 * attachData, because attachData writes to the image view it finds there.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.ui.CircleImageView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.hints.data.H22_Data;

public class H22_View extends HintTemplateView<H22_Data>
{
    /**
     * Placeholder inside the inflated header; attachData loads the pack into it.
     */
    private CircleImageView imageView;

    public H22_View(Context context)
    {
        this(context, null, 0);
    }

    public H22_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public H22_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void setContent()
    {
        this.setPrimaryButtonText(getString(R.string.s402_rate_pack_hint_option));
        this.setSecondaryButtonText(getString(R.string.s345_no_thanks_hint_option));

        // In edit mode there is no pack, so the pack-title format argument gets a fixed
        // placeholder.
        if (isInEditMode())
        {
            this.setTitle(getResources().getString(R.string.s400_rate_pack_hint_title, "[A Pack Title]"));
            this.setDescription(getResources().getString(R.string.s401_rate_pack_hint_desc, "[A Pack Title]"));
        }
    }

    @Override
    public void attachData(H22_Data data)
    {
        super.attachData(data);

        if (isReadyForData())
        {
            Pack pack = data.tryGetPack();
            // With no pack, the image, title and description are left as they were.
            if (null != pack)
            {
                this.imageView.attachData(pack);

                this.setTitle(getResources().getString(R.string.s400_rate_pack_hint_title, pack.getTitle()));
                this.setDescription(getResources().getString(R.string.s401_rate_pack_hint_desc, pack.getTitle()));

            }
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The local named imageView is the whole header root; the field gets the placeholder view
        // inside it.
        final View imageView = layoutInflater.inflate(R.layout.v523_hint_header_content, parent, false);
        this.imageView = ViewGetterUtils.findView(imageView, R.id.v523_packViewPlaceholder, CircleImageView.class);
        return imageView;
    }
}
