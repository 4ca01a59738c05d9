/*
 * Data holder for one node of a child-node reply, with its annotated fields set by Jackson from
 * the JSON. Besides the server fields it keeps sourceLanguageIdByUser, which has no JSON
 * annotation. GetChildNodeRestResponse stamps that value on each node after a request, and
 * GetChildNodeRestRequest(ChildNode) reads it to ask for this node's children with the same source
 * language.
 */
package co.syvizo.m.creator.rest.read;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChildNode
{
    @JsonProperty
    private String childQuestion;
    @JsonProperty
    private Integer contentKind;
    @JsonProperty
    private int id;
    @JsonProperty
    private int isCategoryCount;
    @JsonProperty
    private String reference;
    @JsonProperty
    private String title;
    @JsonProperty
    private boolean isCategory;
    @JsonProperty
    private Integer sourceLanguageId;

    /**
     * Holds 87 until setSourceLanguageIdByUser runs; a node read through
     * GetChildNodeRestRequest.send has it overwritten, so the default only shows on nodes no reply
     * stamped.
     */
    private int sourceLanguageIdByUser = 87;

    @Nullable
    public String getChildQuestion()
    {
        return childQuestion;
    }

    @Nullable
    public Integer getContentKind()
    {
        return contentKind;
    }

    public int getId()
    {
        return id;
    }

    public int getIsCategoryCount()
    {
        return isCategoryCount;
    }

    public String getReference()
    {
        return reference;
    }

    @Nullable
    public Integer getSourceLanguageId()
    {
        return sourceLanguageId;
    }

    /**
     * Package-private, so only code in this package can read or change it; the ChildNode
     * constructor of GetChildNodeRestRequest reads it.
     */
    int getSourceLanguageIdByUser()
    {
        return sourceLanguageIdByUser;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isCategory()
    {
        return isCategory;
    }

    void setSourceLanguageIdByUser(int sourceLanguageIdByUser)
    {
        this.sourceLanguageIdByUser = sourceLanguageIdByUser;
    }

    @Override
    public String toString()
    {
        return "ChildNode{" +
                "sourceLanguageIdByUser=" + sourceLanguageIdByUser +
                ", id=" + id +
                ", reference='" + reference + '\'' +
                ", contentKind=" + contentKind +
                ", title='" + title + '\'' +
                ", isCategoryCount=" + isCategoryCount +
                ", isCategory=" + isCategory +
                ", sourceLanguageId=" + sourceLanguageId +
                ", childQuestion='" + childQuestion + '\'' +
                '}';
    }
}
