/*
 * Holds the editable fields of a pack and serializes them with Jackson as the body of a pack
 * update request. A caller either copies every field from a UserPack or starts from the defaults,
 * then changes fields through setters that return the same object, so calls can be chained. The
 * pack id is kept apart from the annotated JSON fields and is read by the request to fill in its
 * URL.
 */
package co.syvizo.m.creator.rest.update;

import android.support.annotation.NonNull;

import co.syvizo.m.creator.rest.read.UserPack;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdatePackData {
    protected static final String DEFAULT_IMAGE_NAME = "default.png";
    /**
     * Stays -1 unless the UserPack constructor ran; in that case the request URL carries -1 as the
     * pack id.
     */
    private int forId = -1;
    @JsonProperty protected boolean isPublic = false;
    @JsonProperty protected String image = DEFAULT_IMAGE_NAME;
    @JsonProperty(required = false) protected String tags = null;
    @JsonProperty(required = false) protected String description = "";
    @JsonProperty protected int sourceLanguageId;
    @JsonProperty protected String name;

    protected UpdatePackData() {
    }

    public UpdatePackData(@NonNull UserPack pack) {
        forId = pack.getId();
        isPublic = pack.isPublic();
        image = pack.getImageName();
        sourceLanguageId = pack.getSourceLanguageId();
        name = pack.getTitle();
        tags = pack.getTags();
        description = pack.getDescription();
    }

    public int getForId() {
        return forId;
    }

    public UpdatePackData setDescription(@NonNull String description) {
        this.description = description;
        return this;
    }

    public UpdatePackData setImage(@NonNull String image) {
        this.image = image;
        return this;
    }

    public UpdatePackData setName(@NonNull String name) {
        this.name = name;
        return this;
    }

    public UpdatePackData setPublic(boolean aPublic) {
        isPublic = aPublic;
        return this;
    }

    public UpdatePackData setSourceLanguage(int sourceLanguageId) {
        this.sourceLanguageId = sourceLanguageId;
        return this;
    }

    public UpdatePackData setTags(@NonNull String tags) {
        this.tags = tags;
        return this;
    }
}
