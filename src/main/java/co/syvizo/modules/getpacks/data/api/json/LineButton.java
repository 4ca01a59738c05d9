/*
 * Models a full-width button row with a label and an optional Target, registered as "lineButton"
 * in Element, and renders it as a V505_LineButton. Bundles are stored through Element and
 * forwarded to the Target. attachAction wires a view to the Target, or hides the view when there
 * is none. setLabel lets code set the label in a chain.
 */
package co.syvizo.modules.getpacks.data.api.json;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.MarketplaceBundle;
import co.syvizo.modules.getpacks.data.api.JsonElement;
import co.syvizo.modules.getpacks.data.api.JsonElementType;
import co.syvizo.modules.getpacks.data.ui.JsonViewElement;
import co.syvizo.modules.getpacks.data.ui.JsonViewElementType;
import co.syvizo.modules.getpacks.data.ui.LayoutWidth;
import co.syvizo.modules.getpacks.views.V505_LineButton;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LineButton extends Element implements JsonElement, JsonViewElement {
    private static final LLog LOG = LLog.getLogger(LineButton.class);

    @JsonProperty
    private String label;
    @JsonProperty
    private Target target;

    public LineButton() {
    }

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        // Stores the bundle on this element before forwarding it, so tryGetBundle and the Target
        // see the same bundle.
        super.attachMarketplaceBundle(bundle);

        if(this.target != null) {
            this.target.attachMarketplaceBundle(bundle);
        }
    }

    @JsonIgnore
    @Override
    public JsonElementType getObjectType() {
        return JsonElementType.LineButton;
    }

    @JsonIgnore
    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.LineButton;
    }

    @Override
    public V505_LineButton getView(LayoutInflater inflater, ViewGroup parent) {
        V505_LineButton lineButton = (V505_LineButton) inflater.inflate(R.layout.v505_line_button, parent, false);
        lineButton.attachData(this);
        return lineButton;
    }

    @JsonIgnore
    @Override
    public LayoutWidth getWidth() {
        return LayoutWidth.Full;
    }

    @JsonIgnore
    public String getLabel() {
        return label;
    }

    @JsonIgnore
    public void attachAction(View lineButton) {
        // A missing target logs a warning and sets the view to GONE, so the row takes no layout
        // space.
        if(target != null) {
            target.attachAction(lineButton);
        } else {
            LOG.w("No target, will hide view");
            lineButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {
        if(target != null) {
            target.checkAndFixNullTarget(parentNodeUrl);
        }
    }

    /**
     * Returns this so calls chain, as in new LineButton().setLabel("All packs").
     */
    @JsonIgnore
    public LineButton setLabel(String label) {
        this.label = label;
        return this;
    }
}
