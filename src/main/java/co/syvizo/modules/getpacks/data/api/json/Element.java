/*
 * Common base for the top-level page elements that Jackson picks by type name. It holds the
 * MarketplaceBundle each element receives and requires a width and a view from every subclass.
 */
package co.syvizo.modules.getpacks.data.api.json;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.modules.getpacks.data.MarketplaceBundle;
import co.syvizo.modules.getpacks.data.api.JsonElement;
import co.syvizo.modules.getpacks.data.ui.LayoutWidth;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Each element arrives wrapped in an object whose single key is the type name; for example,
 * {"halfButton": {...}} builds a HalfButton.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,  include = JsonTypeInfo.As.WRAPPER_OBJECT, property="type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = CustomBlock.class   , name = "block"),
        @JsonSubTypes.Type(value = HalfButton.class    , name = "halfButton"),
        @JsonSubTypes.Type(value = Header.class        , name = "header"),
        @JsonSubTypes.Type(value = LineButton.class    , name = "lineButton"),
        @JsonSubTypes.Type(value = PackElement.class   , name = "pack")
})
public abstract class Element implements JsonElement {

    private MarketplaceBundle bundle;

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        this.bundle = bundle;
    }

    // Returns null until attachMarketplaceBundle has run.
    public MarketplaceBundle tryGetBundle() {
        return bundle;
    }

    public abstract LayoutWidth getWidth();
    public abstract View getView(LayoutInflater inflater, ViewGroup parent);
}
