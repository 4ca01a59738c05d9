/*
 * Renders a CustomBlock as a card with an optional image, an HTML title and text, and a row of up
 * to two buttons, and can make the whole card clickable. Child views are looked up once in
 * onFinishInflate, so the view must come from XML inflation, as the nested Builder does, before
 * attachData runs. attachData sets every part either visible or hidden, so a view the ViewHolder
 * reuses for another block does not keep old content. Background and elevation are first chosen
 * from isCard and then overwritten by whether the block has a click target.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.data.api.json.CustomBlock;

import com.squareup.picasso.Picasso;

public class GetPacksCustomBlockView extends CardView {
    private static final LLog LOG = LLogImpl.getLogger(GetPacksCustomBlockView.class, true);

    private GetPacks_NormalButtonView normalButtonView;
    private GetPacks_ActionButtonView actionButtonView;
    private TextView text;
    private TextView title;
    private ImageView imageView;
    private View content;
    private View buttonContent;

    public GetPacksCustomBlockView(Context context) {
        super(context);
    }

    public GetPacksCustomBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksCustomBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The whole button row is hidden when the block has neither button, so an empty row takes no
     * space.
     */
    private void initButtons(CustomBlock customBlock) {
        if (customBlock.hasNormalButton() || customBlock.hasActionButton()) {
            this.buttonContent.setVisibility(View.VISIBLE);
            initSingleButtons(customBlock);
        } else {
            this.buttonContent.setVisibility(View.GONE);
        }
    }

    /**
     * Each button is toggled on its own. A block with only an action button shows that button and
     * hides the normal one, whatever a previous bind showed.
     */
    private void initSingleButtons(CustomBlock customBlock) {
        if (customBlock.hasNormalButton()) {
            this.normalButtonView.setVisibility(View.VISIBLE);
            this.normalButtonView.bind(customBlock.getNormalButton());
        } else {
            this.normalButtonView.setVisibility(View.GONE);
        }

        if (customBlock.hasActionButton()) {
            this.actionButtonView.setVisibility(View.VISIBLE);
            this.actionButtonView.attachData(customBlock.getActionButton());
        } else {
            actionButtonView.setVisibility(View.GONE);
        }
    }

    // ############################################################
    // # Hook
    // ##########################################################

    public void attachData(CustomBlock customBlock) {
        LOG.v("onAttachDataToHint() = " + customBlock);

        boolean hasText = customBlock.hasText();
        boolean hasTitle = customBlock.hasTitle();
        boolean hasImage = customBlock.hasImage();

        // A non-card block gets a flat grey background and zero elevation. A card gets a white
        // ripple background and 2dp elevation. Both values can be changed again by the target
        // check further down.
        if (!customBlock.isCard()) {
            content.setBackground(new ColorDrawable(getResources().getColor(R.color.grey_v4)));
            setCardElevation(0);
            setPreventCornerOverlap(true);
        } else {
            content.setBackground(getResources().getDrawable(R.drawable.ripple_grey_light_bg_white));
            int elevation = getResources().getDimensionPixelSize(R.dimen.v4_2dp);
            setCardElevation(elevation);
        }


        if (hasImage) {
            // Picasso loads the image asynchronously, so the image may appear after this method
            // returns.
            Picasso.with(getContext()).load(customBlock.getImage()).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }


        if (hasTitle) {
            title.setText(HtmlUtils.fromHtml(customBlock.getTitle()));
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        if (hasText) {
            text.setText(HtmlUtils.fromHtml(customBlock.getText()));
            text.setVisibility(View.VISIBLE);

            // With no title above it, the text gets a top padding of the default margin so it does
            // not touch the card edge. Left, right and bottom padding are set to zero.
            if (hasTitle == false) {
                int padding = getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
                text.setPadding(0, padding, 0, 0);
            }
        } else {
            text.setVisibility(View.GONE);
        }


        // Runs after the text parts so the button row's visibility is decided last.
        initButtons(customBlock);


        // The target decides interactivity and overrides the elevation chosen above. For example,
        // a block with isCard false and a target ends with 2dp elevation, and a card block without
        // a target ends flat at 0.
        if (customBlock.getTarget() != null) {
            setClickable(true);
            setOnClickListener(customBlock.getOnClick());

            int elevation = getResources().getDimensionPixelSize(R.dimen.v4_2dp);
            setCardElevation(elevation);

        } else {
            LOG.d("No target! View is not interactive!");
            setClickable(false);
            // Clearing the listener matters because the view may be reused from a block that had
            // one.
            setOnClickListener(null);
            setCardElevation(0);
        }
    }


    //***************************************************
    // Android hooks
    //***************************************************

    @Override
    protected void onFinishInflate() {
        // The findView calls need the inflated children, which exist only after
        // super.onFinishInflate.
        super.onFinishInflate();

        this.normalButtonView = ViewGetterUtils.findView(this, R.id.v501_normalButton, GetPacks_NormalButtonView.class);
        this.actionButtonView = ViewGetterUtils.findView(this, R.id.v501_actionButton, GetPacks_ActionButtonView.class);
        this.text = ViewGetterUtils.findView(this, R.id.v501_text, TextView.class);
        this.title = ViewGetterUtils.findView(this, R.id.v501_title, TextView.class);
        this.imageView = ViewGetterUtils.findView(this, R.id.v501_image, ImageView.class);
        this.content = ViewGetterUtils.findView(this, R.id.v501_content, View.class);
        this.buttonContent = ViewGetterUtils.findView(this, R.id.v501_button_content, View.class);
    }


    // ############################################################
    // # Subclasses
    // ##########################################################

    public static class ViewHolder extends BrowsingElementViewHolder<CustomBlock> {

        private GetPacksCustomBlockView customBlock;

        /**
         * Private, so holders are only created through the nested Builder, which guarantees an
         * inflated view.
         */
        private ViewHolder(GetPacksCustomBlockView getPacksCustomBlockView) {
            super(getPacksCustomBlockView);
            this.customBlock = getPacksCustomBlockView;
        }

        @Override
        public void bind(CustomBlock data) {
            this.customBlock.attachData(data);
        }


        public static class Builder implements BuilderBase<CustomBlock> {

            @Override
            public BrowsingElementViewHolder<CustomBlock> build(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // attachToRoot is false because the RecyclerView-style parent adds the view
                // itself. The cast requires the layout's root element to be this class.
                GetPacksCustomBlockView getPacksCustomBlockView = (GetPacksCustomBlockView) inflater.inflate(R.layout.getpacks_custom_block, parent, false);

                return new ViewHolder(getPacksCustomBlockView);
            }
        }
    }

}
