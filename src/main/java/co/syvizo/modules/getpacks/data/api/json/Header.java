/*
 * Models a full-width section header, registered as "header" in Element, with optional text and an
 * optional nested Button, and renders it as a V503_HeaderView. Bundle and parent URL flow down to
 * the Button. The parent URL is also kept as debugInfoUrl and can be read back through
 * tryGetDebugInfoUrl.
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
import co.syvizo.modules.getpacks.views.V503_HeaderView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Header extends Element implements JsonElement, JsonViewElement {

    @JsonProperty
    private String text;
    @JsonProperty
    private Button button;

    /**
     * Not a JSON property; it is set only by checkAndFixNullTarget and is null before that call.
     */
    private String debugInfoUrl;

    public Header() {
    }

    @Override
    public JsonElementType getObjectType() {
        return JsonElementType.Header;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.Header;
    }

    @Override
    public V503_HeaderView getView(LayoutInflater inflater, ViewGroup parent) {
        V503_HeaderView headerView = (V503_HeaderView) inflater.inflate(R.layout.v503_header_view, parent, false);
        headerView.attachData(this);
        return headerView;
    }

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        super.attachMarketplaceBundle(bundle);

        if(button != null) {
            button.attachMarketplaceBundle(bundle);
        }
    }

    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {
        // Recorded even when there is no button, so any header that went through this step exposes
        // its parent URL.
        this.debugInfoUrl = parentNodeUrl;

        if(button != null) {
            button.checkAndFixNullTarget(parentNodeUrl);
        }
    }

    @Override
    public LayoutWidth getWidth() {
        return LayoutWidth.Full;
    }

    public String getText() {
        return text;
    }

    public boolean hasText() {
        // Only a null check: an empty string still counts as text, unlike CustomBlock.hasText.
        return text != null;
    }

    public Button getButton() {
        return button;
    }

    public boolean hasButton() {
        return button != null;
    }

    public String tryGetDebugInfoUrl() {
        return this.debugInfoUrl;
    }
}
