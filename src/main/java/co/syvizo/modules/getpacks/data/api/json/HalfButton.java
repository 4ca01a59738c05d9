/*
 * Describes a half-width button with a label and an optional Target, registered as "halfButton" in
 * Element, and renders it as a V502_HalfButtonView. It can come from JSON or be built in code
 * through the chainable setLabel and setTargetLink. Bundles are stored through Element and passed
 * on to the Target, while click wiring and parent URL go only to an existing Target.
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
import co.syvizo.modules.getpacks.views.V502_HalfButtonView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With a real {@link Target}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HalfButton extends Element implements JsonElement, JsonViewElement {

    @JsonProperty
    private Target target;
    @JsonProperty
    private String label;

    public HalfButton() {
    }

    @Override
    public JsonElementType getObjectType() {
        return JsonElementType.HalfButton;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.HalfButton;
    }

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        // Calls super first, so tryGetBundle on this button returns the bundle as well as the
        // Target receiving it.
        super.attachMarketplaceBundle(bundle);

        if(target != null) {
            target.attachMarketplaceBundle(bundle);
        }
    }

    @Override
    public V502_HalfButtonView getView(LayoutInflater inflater, ViewGroup parent) {
        V502_HalfButtonView v = (V502_HalfButtonView) inflater.inflate(R.layout.v502_half_button_view, parent, false);

        v.attachData(this);
        return v;
    }

    @Override
    public LayoutWidth getWidth() {
        return LayoutWidth.Half;
    }

    public String getLabel() {
        return label;
    }

    /**
     * With no target nothing is wired and the view stays as it is, unlike LineButton, which hides
     * itself.
     */
    public void attachAction(V502_HalfButtonView halfButtonView) {
        if(target != null) {
            target.attachAction(halfButtonView);
        }
    }

    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {
        if(target != null) {
            target.checkAndFixNullTarget(parentNodeUrl);
        }
    }

    /**
     * Replaces any existing Target with a new one pointing at targetLink. It returns this so calls
     * chain, as in new HalfButton().setLabel("More").setTargetLink(url).
     */
    public HalfButton setTargetLink(String targetLink) {
        this.target = new Target();
        this.target.setTarget(targetLink);
        return this;
    }

    public HalfButton setLabel(String label) {
        this.label = label;
        return this;
    }
}
