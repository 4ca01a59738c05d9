/*
 * Renders a configurable card from a CustomBlock: an optional image, title, text, normal button
 * and action button, plus a click target for the whole card. Child views are resolved in
 * onFinishInflate. attachData then hides each part the data lacks, picks card or flat styling, and
 * adjusts padding according to which parts remain. Images load through Picasso, so the image can
 * appear after attachData has returned.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.json.CustomBlock;

import com.squareup.picasso.Picasso;

public class V501_CustomBlock extends CardView
{
    private static final LLog LOG = LLogImpl.getLogger(V501_CustomBlock.class);

    private V504_NormalButton normalButtonView;
    private V507_ActionButton actionButtonView;

    private TextView text;
    private TextView title;

    private ImageView imageView;

    /**
     * Inner container whose background and bottom padding are set by attachData. It also serves as
     * the not-yet-inflated check.
     */
    private View content;
    /**
     * Wraps both buttons and is hidden when the block has neither button.
     */
    private View buttonContent;

    public V501_CustomBlock(Context context)
    {
        super(context);
    }

    public V501_CustomBlock(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V501_CustomBlock(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.normalButtonView = ViewGetterUtils.findView(this, R.id.v501_normalButton, V504_NormalButton.class);
        this.actionButtonView = ViewGetterUtils.findView(this, R.id.v501_actionButton, V507_ActionButton.class);
        this.text             = ViewGetterUtils.findView(this, R.id.v501_text, TextView.class);
        this.title            = ViewGetterUtils.findView(this, R.id.v501_title, TextView.class);
        this.imageView        = ViewGetterUtils.findView(this, R.id.v501_image, ImageView.class);
        this.content          = ViewGetterUtils.findView(this, R.id.v501_content, View.class);
        this.buttonContent    = ViewGetterUtils.findView(this, R.id.v501_button_content, View.class);
    }

    public V501_CustomBlock attachData(CustomBlock customBlock)
    {
        LOG.v("onAttachDataToHint() = " + customBlock);

        if(this.content == null)
        {
            LOG.e("Not inflated yet");
        }
        else
        {
            final boolean hasText   = customBlock.hasText();
            final boolean hasTitle  = customBlock.hasTitle();
            final boolean hasImage  = customBlock.hasImage();
            final boolean hasButton = customBlock.hasNormalButton() || customBlock.hasActionButton();
            // Bottom padding is needed only when text or a title ends the card with no button
            // below it. For example, text with no buttons gives true, while a title plus an action
            // button gives false.
            final boolean shouldAddBottomPadding = (hasButton == false && (hasText || hasTitle));

            // Non-card blocks get a grey background and zero elevation, so they sit flat. Cards
            // keep their elevation and get a white background.
            if(!customBlock.isCard())
            {
                this.content.setBackgroundColor(this.getResources().getColor(R.color.grey_v4));
                this.setCardElevation(0);
                this.setPreventCornerOverlap(true);
            }
            else
            {
                this.content.setBackgroundColor(getResources().getColor(R.color.white_v4));
            }

            if(hasImage)
            {
                // Picasso loads the image asynchronously into the ImageView, so this call returns
                // before the image is shown.
                Picasso.with(this.getContext())
                        .load(customBlock.getImage())
                        .into(imageView);
            }
            else
            {
                imageView.setVisibility(View.GONE);
            }

            if(hasTitle)
            {
                this.title.setText(HtmlUtils.fromHtml(customBlock.getTitle()));
            }
            else
            {
                this.title.setVisibility(View.GONE);
            }

            if(hasText)
            {
                this.text.setText(HtmlUtils.fromHtml(customBlock.getText()));
            }
            else
            {
                this.text.setVisibility(View.GONE);
            }


            // hasButton is true whenever either button exists, so hasNormalButton is what decides
            // this branch. The same holds for the action button below.
            if(hasButton && customBlock.hasNormalButton())
            {
                normalButtonView.attachData(customBlock.getNormalButton());
            }
            else
            {
                normalButtonView.setVisibility(View.GONE);
            }

            if(hasButton && customBlock.hasActionButton())
            {
                actionButtonView.attachData(customBlock.getActionButton());
            }
            else
            {
                actionButtonView.setVisibility(View.GONE);
            }

            if(hasButton == false)
            {
                this.buttonContent.setVisibility(GONE);
            }

            // Without a target the card itself gets no click listener, while each button still
            // carries the listener set by its own attachData.
            if(customBlock.getTarget() != null)
            {
                this.setOnClickListener(customBlock.getTarget().getOnClick());
            }
            else
            {
                LOG.d("No target! View is not interactive!");
            }

            if(shouldAddBottomPadding)
            {
                // The dimension resource is converted to whole pixels. setPadding replaces all
                // four sides, so only the bottom ends up non-zero.
                int bottomPaddingValue = this.getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
                this.content.setPadding(0, 0, 0, bottomPaddingValue);
            }

            // When buttons are the only content, the button row keeps just its right padding, read
            // immediately before. Its left, top and bottom padding become zero.
            if(hasButton && hasImage == false && hasText == false && hasTitle == false)
            {
                int saveRightPadding = buttonContent.getPaddingRight();
                buttonContent.setPadding(0, 0, saveRightPadding, 0);
            }
        }

        return this;
    }

}
