/*
 * Models a full-width content block, registered as "block" in Element, with an optional title,
 * image, text, card flag, its own Target and up to two nested buttons, and renders it as a
 * V501_CustomBlock. attachMarketplaceBundle and checkAndFixNullTarget fan out to every non-null
 * child, so the block and both buttons see the same bundle and parent URL. The has* checks let
 * callers skip empty parts: strings count only when non-null and non-empty, and buttons count when
 * non-null.
 */
package co.syvizo.modules.getpacks.data.api.json;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.MarketplaceBundle;
import co.syvizo.modules.getpacks.data.api.JsonElement;
import co.syvizo.modules.getpacks.data.api.JsonElementType;
import co.syvizo.modules.getpacks.data.ui.JsonViewElement;
import co.syvizo.modules.getpacks.data.ui.JsonViewElementType;
import co.syvizo.modules.getpacks.data.ui.LayoutWidth;
import co.syvizo.modules.getpacks.views.V501_CustomBlock;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomBlock extends Element implements JsonElement, JsonViewElement {

    /**
     * Key names map directly to fields; an absent key leaves the field null, or false for isCard.
     */
    @JsonProperty("title")
    private String title;
    @JsonProperty
    private String image;
    @JsonProperty
    private Target target;
    @JsonProperty
    private String text;
    @JsonProperty
    private boolean isCard;
    @JsonProperty
    private NormalButton normalButton;
    @JsonProperty
    private ActionButton actionButton;

    public CustomBlock() {
    }

    @Override
    public JsonElementType getObjectType() {
        return JsonElementType.CustomBlock;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.CustomBlock;
    }

    @Override
    public V501_CustomBlock getView(LayoutInflater inflater, ViewGroup parent) {
        V501_CustomBlock v501_customBlock = (V501_CustomBlock) inflater.inflate(R.layout.v501_custom_block, parent, false);
        v501_customBlock.attachData(this);
        return v501_customBlock;
    }

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        // Stores the bundle on the block itself through Element before handing it to the children,
        // so tryGetBundle works on the block too.
        super.attachMarketplaceBundle(bundle);

        if(normalButton != null) {
            normalButton.attachMarketplaceBundle(bundle);
        }
        if(actionButton != null) {
            actionButton.attachMarketplaceBundle(bundle);
        }
        if(target != null) {
            target.attachMarketplaceBundle(bundle);
        }
    }

    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {
        // Each child gets the same parentNodeUrl; null children are skipped.
        if(target != null) {
            target.checkAndFixNullTarget(parentNodeUrl);
        }
        if(normalButton != null) {
            normalButton.checkAndFixNullTarget(parentNodeUrl);
        }
        if(actionButton != null) {
            actionButton.checkAndFixNullTarget(parentNodeUrl);
        }
    }

    @Override
    public LayoutWidth getWidth() {
        return LayoutWidth.Full;
    }


    public String getImage() {
        return image;
    }

    public boolean hasImage() {
        // For example, an image of "" gives false, so an empty string is treated like a missing
        // image.
        return (image != null && !image.isEmpty());
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return (title != null && !title.isEmpty());
    }

    public boolean hasText() {
        return (text != null && !text.isEmpty());
    }

    public String getText() {
        return text;
    }

    public NormalButton getNormalButton() {
        return normalButton;
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    /**
     * Only checks for null; whether the button has a label and target is left to its isValid.
     */
    public boolean hasActionButton() {
        return actionButton != null;
    }

    public boolean hasNormalButton() {
        return normalButton != null;
    }

    public boolean isCard() {
        return isCard;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Prints normalButton as leftButton and actionButton as rightButton, matching the LeftButton
     * and RightButton view types those classes report; null fields print as null.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CustomBlock{");
        sb.append("title='").append(title).append('\'');
        sb.append(", image=").append(image);
        sb.append(", target=").append(target);
        sb.append(", text='").append(text).append('\'');
        sb.append(", isCard=").append(isCard);
        sb.append(", leftButton=").append(normalButton);
        sb.append(", rightButton=").append(actionButton);
        sb.append('}');
        return sb.toString();
    }
}
