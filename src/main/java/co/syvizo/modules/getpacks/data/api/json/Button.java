/*
 * Deserializes a labelled button with an optional Target and renders it as a V500_Button of child
 * width. It is not an Element subtype, so it appears only as a nested field, as in Header's
 * button. Bundle and parent URL go only to the Target.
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
import co.syvizo.modules.getpacks.views.V500_Button;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Button implements JsonElement, JsonViewElement {
    private static final LLog LOG = LLog.getLogger(Button.class);

    @JsonProperty
    private String label;
    @JsonProperty
    private Target target;

    public Button() {
    }

    @Override
    public JsonElementType getObjectType() {
        return JsonElementType.Button;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.Button;
    }

    @Override
    public V500_Button getView(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated unattached, so the caller adds it to parent; attachData is handed
        // this object.
        V500_Button buttonView = (V500_Button) inflater.inflate(R.layout.v500_button, parent, false);
        buttonView.attachData(this);
        return buttonView;
    }

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        if(target != null) {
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
     * Unlike ActionButton and NormalButton, a missing target is logged as an error and the view is
     * set to GONE, so it takes no space instead of staying visible without an action.
     */
    public void attachAction(V500_Button v500_button) {
        if(target != null) {
            target.attachAction(v500_button);
        } else {
            LOG.e("target is NULL");
            v500_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {
        if(target != null) {
            target.checkAndFixNullTarget(parentNodeUrl);
        }
    }
}
