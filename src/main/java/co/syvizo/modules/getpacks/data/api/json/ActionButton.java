/*
 * Deserializes a labelled button with an optional Target from JSON and turns it into a
 * V507_ActionButton view that reports itself as a RightButton of child width. Bundle attachment,
 * click wiring and null-target fixing are passed straight to the Target when one is present and
 * skipped otherwise. Unlike the Element subclasses, it keeps no bundle of its own.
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
import co.syvizo.modules.getpacks.views.V507_ActionButton;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped rather than making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionButton implements JsonElement, JsonViewElement {
    // TODO: Extend from view element?

    private static final LLog LOG = LLog.getLogger(ActionButton.class);

    @JsonProperty
    private String label;
    @JsonProperty
    private Target target;

    public ActionButton() {
    }

    @Override
    public JsonElementType getObjectType() {
        return JsonElementType.ActionButton;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.RightButton;
    }

    @Override
    public V507_ActionButton getView(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated without attaching it to parent, so the caller must add it. The
        // layout's root must be a V507_ActionButton or the cast throws.
        V507_ActionButton actionButton = (V507_ActionButton) inflater.inflate(R.layout.v507_action_button, parent, false);
        return actionButton.attachData(this);
    }

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        if(this.target != null) {
            target.attachMarketplaceBundle(bundle);
        }
    }

    @Override
    public LayoutWidth getWidth() {
        return LayoutWidth.Child;
    }

    public String getLabel() {
        return label;
    }

    /**
     * True only with a non-empty label and a target; for example, a label of "" or a missing
     * target gives false.
     */
    public boolean isValid() {
        return (label != null && !label.isEmpty() && target != null);
    }

    public void attachAction(View actionButton) {
        if (target != null) {
            target.attachAction(actionButton);
        }
    }

    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {
        if(this.target != null) {
            target.checkAndFixNullTarget(parentNodeUrl);
        }
    }
}
