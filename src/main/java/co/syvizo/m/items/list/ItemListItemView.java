/*
 * Row view for one item list element, showing two text lines, a state icon, a text-to-speech
 * speaker and a divider, colored by the element's progress. Child views are looked up in
 * onFinishInflate. An attach call that arrives before that is stored and replayed once the
 * children exist. Colors come from ItemListColorWrapper and are applied in updateStateColors.
 */
package co.syvizo.m.items.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.getpacks.data.ItemListElement;

public class ItemListItemView extends RelativeLayout {

    private TextView upperTextView;
    private TextView lowerTextView;
    private ImageView stateImageView;
    private ItemListTtsSpeakerView itemListTtsSpeakerView;
    private View divider;

    /**
     * Holds an element passed to attach before inflation finished. Only the latest such element is
     * kept.
     */
    private ItemListElement delayedAttachData;
    private Resources resources;

    public ItemListItemView(Context context) {
        this(context, null);
    }

    public ItemListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires the child views from onFinishInflate. The icon and speaker share one tint.
     */
    private void updateStateColors(ItemListColorWrapper colorWrapper){
        divider.setBackgroundColor(colorWrapper.dividerColor);
        this.lowerTextView.setTextAppearance(getContext(), colorWrapper.bottomFontResId);
        this.upperTextView.setTextAppearance(getContext(), colorWrapper.topFontResId);
        this.stateImageView.setColorFilter(colorWrapper.iconColor);
        this.itemListTtsSpeakerView.setColorFilter(colorWrapper.iconColor);
        this.setBackgroundColor(colorWrapper.backgroundColor);
    }

    public void attach(ItemListElement itemListElement) {
        // stateImageView stands in for all child views, since onFinishInflate assigns them
        // together.
        if (this.stateImageView == null) {
            // Not ready to attach
            this.delayedAttachData = itemListElement;
            return;
        }

        this.upperTextView.setText(itemListElement.getItemListUpperText());
        this.lowerTextView.setText(itemListElement.getItemListLowerText());

        // When the TTS add-on is not installed the speaker is hidden and gets no arguments.
        if (AddOnIdentifier.TTS.isInstalled()) {
            this.itemListTtsSpeakerView.setTTSArguments(itemListElement.tryGetTtsArguments());
        } else {
            this.itemListTtsSpeakerView.setVisibility(GONE);
        }

        // The icon's enabled state follows whether the element is activated.
        this.stateImageView.setEnabled(itemListElement.isActivated());

        ItemListColorWrapper colorWrapper = new ItemListColorWrapper(this.resources, itemListElement);
        updateStateColors(colorWrapper);
    }
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        stateImageView = (ImageView) findViewById(R.id.item_list_item_stateImageView);
        itemListTtsSpeakerView = (ItemListTtsSpeakerView) findViewById(R.id.item_list_item_ttsSpeakerView);
        divider = findViewById(R.id.item_list_item_dividerView);
        upperTextView = (TextView) findViewById(R.id.item_list_item_upperText);
        lowerTextView = (TextView) findViewById(R.id.item_list_item_lowerText);

        // Must be set before the delayed attach below, because attach passes resources to
        // ItemListColorWrapper.
        resources = this.getResources();

        if (this.delayedAttachData != null) {
            this.attach(delayedAttachData);
        }
    }
}
