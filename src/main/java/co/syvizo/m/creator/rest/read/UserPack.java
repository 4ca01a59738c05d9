/*
 * Data holder for one pack entry, filled by Jackson through the annotated fields and read only
 * through getters. @JsonIgnoreProperties(ignoreUnknown = true) lets extra JSON keys pass without
 * failing deserialization. Missing keys leave primitive fields at 0 or false and object fields at
 * null. sourceSectionId is the only boxed number, so it alone can tell an absent value from zero.
 */
package co.syvizo.m.creator.rest.read;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPack
{
    @JsonProperty
    private int id;
    @JsonProperty
    private boolean isPublic;
    /**
     * Read from the JSON key 'image' but exposed through getImageName.
     */
    @JsonProperty
    private String image;
    @JsonProperty
    private String tags;
    @JsonProperty
    private int targetLanguageId;
    @JsonProperty
    private int sourceLanguageId;
    @JsonProperty
    private boolean isActive;
    /**
     * Boxed, so a missing or null value stays null and getSourceSectionId can return null; callers
     * must check before unboxing to int.
     */
    @JsonProperty
    private Integer sourceSectionId;
    /**
     * Read from the JSON key 'name' but exposed through getTitle.
     */
    @JsonProperty
    private String name;
    @JsonProperty
    private String description;
    @JsonProperty
    private String downloadURL;
    @JsonProperty
    private String manner;
    @JsonProperty
    private int contentKind;
    @JsonProperty
    private int authorKind;

    public int getAuthorKind()
    {
        return authorKind;
    }

    public int getContentKind()
    {
        return contentKind;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDownloadURL()
    {
        return downloadURL;
    }

    public int getId()
    {
        return id;
    }

    public String getImageName()
    {
        return image;
    }

    public String getManner()
    {
        return manner;
    }

    public int getSourceLanguageId()
    {
        return sourceLanguageId;
    }

    public Integer getSourceSectionId()
    {
        return sourceSectionId;
    }

    public String getTags()
    {
        return tags;
    }

    public int getTargetLanguageId()
    {
        return targetLanguageId;
    }

    public String getTitle()
    {
        return name;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public boolean isPublic()
    {
        return isPublic;
    }

    /**
     * Fields are printed under their field names, so the title appears as name= and the image name
     * as image=; null values print as 'null'.
     */
    @Override
    public String toString()
    {
        return "UserPack{" +
                "id=" + id +
                ", isPublic=" + isPublic +
                ", image='" + image + '\'' +
                ", tags='" + tags + '\'' +
                ", targetLanguageId=" + targetLanguageId +
                ", sourceLanguageId=" + sourceLanguageId +
                ", isActive=" + isActive +
                ", sourceSectionId=" + sourceSectionId +
                ", name='" + name + '\'' +
                ", downloadURL='" + downloadURL + '\'' +
                ", description='" + description + '\'' +
                ", manner='" + manner + '\'' +
                ", contentKind=" + contentKind +
                ", authorKind=" + authorKind +
                '}';
    }
}
