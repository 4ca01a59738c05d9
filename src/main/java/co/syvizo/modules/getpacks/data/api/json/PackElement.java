/*
 * Holds one pack's listing data from JSON, registered as "pack" in Element, and renders it as a
 * half-width V506_PackElement. It has no Target or nested children, so the inherited
 * attachMarketplaceBundle only stores the bundle and checkAndFixNullTarget does nothing. Getters
 * return the raw values; title and author log a debug line when missing but still return null or
 * empty.
 */
package co.syvizo.modules.getpacks.data.api.json;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.JsonElement;
import co.syvizo.modules.getpacks.data.api.JsonElementType;
import co.syvizo.modules.getpacks.data.ui.JsonViewElement;
import co.syvizo.modules.getpacks.data.ui.JsonViewElementType;
import co.syvizo.modules.getpacks.data.ui.LayoutWidth;
import co.syvizo.modules.getpacks.views.V506_PackElement;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackElement extends Element implements JsonElement, JsonViewElement {
    private static final LLog LOG = LLog.getLogger(PackElement.class);

    /**
     * Primitive fields take defaults when their key is absent: id is 0, rating is 0.0 and
     * isUpdateRequired is false.
     */
    @JsonProperty
    private int id;
    @JsonProperty
    private String title;
    @JsonProperty
    private String author;
    @JsonProperty
    private float rating;
    @JsonProperty
    private String image;
    @JsonProperty
    private boolean isUpdateRequired;

    public PackElement() {
    }

    public int getId() { return this.id; }
    public String getTitle() {
        if(this.title == null) {
            LOG.d("title == null");
        }

        return this.title;
    }

    public String getAuthor() {
        if(this.author == null || this.author.isEmpty()) {
            LOG.d("author == null or empty");
        }

        return this.author;
    }

    /**
     * The float field widens to double; for example, 4.5f comes back as 4.5.
     */
    public double getRating() {
        return rating;
    }

    @Override
    public JsonElementType getObjectType() {
        return JsonElementType.Pack;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.Pack;
    }

    @Override
    public V506_PackElement getView(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated unattached; the caller adds it to parent.
        V506_PackElement pack = (V506_PackElement) inflater.inflate(R.layout.v506_pack_element, parent, false);
        pack.attachData(this);
        return pack;
    }

    @Override
    public LayoutWidth getWidth() {
        return LayoutWidth.Half;
    }

    public String getImage() {
        return image;
    }


    public boolean isUpdateRequired() {
        return isUpdateRequired;
    }

    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {

    }

    /**
     * For example, an image of "" gives false, the same as null.
     */
    public boolean hasImage() {
        return (image != null && !image.isEmpty());
    }
}
