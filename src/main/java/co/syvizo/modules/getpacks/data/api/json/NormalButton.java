/*
 * Deserializes a labelled button with an optional Target, rendered as a V504_NormalButton and
 * reported as a LeftButton of child width; CustomBlock holds one as its normalButton. It is not an
 * Element, so it keeps no bundle. attachMarketplaceBundle, attachAction and checkAndFixNullTarget
 * only forward to the Target when it exists.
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
import co.syvizo.modules.getpacks.views.V504_NormalButton;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NormalButton implements JsonElement, JsonViewElement {
    private static final LLog LOG = LLog.getLogger(NormalButton.class);

    @JsonProperty
    private String label;
    @JsonProperty
    private Target target;

    public NormalButton() {
    }

    @Override
    public JsonElementType getObjectType() {
        return JsonElementType.NormalButton;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.LeftButton;
    }

    @Override
    public V504_NormalButton getView(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated unattached to parent, so the caller adds it. The layout root must
        // be a V504_NormalButton or the cast throws.
        V504_NormalButton leftButton = (V504_NormalButton) inflater.inflate(R.layout.v504_normal_button, parent, false);
        leftButton.attachData(this);
        return leftButton;
    }

    @Override
    public LayoutWidth getWidth() {
        return LayoutWidth.Child;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        if(this.target != null) {
            this.target.attachMarketplaceBundle(bundle);
        }
    }

    /**
     * With no target the view is left untouched, not hidden, unlike Button and LineButton.
     */
    public void attachAction(View view) {
        if(target != null) {
            target.attachAction(view);
        }
    }

    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {
        if(target != null) {
            target.checkAndFixNullTarget(parentNodeUrl);
        }
    }

    /**
     * Same rule as ActionButton.isValid: a label of "Buy" with a target gives true, while a null
     * or empty label gives false.
     */
    public boolean isValid() {
        return (label != null && !label.isEmpty() && target != null);
    }
}
