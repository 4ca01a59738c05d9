/*
 * Mirrors one class entry of the class list JSON. Jackson fills the private fields directly, and
 * the getters expose them without setters. Equality and hash code depend on the id alone, so two
 * entries with the same id are equal even if their other fields differ.
 */
package co.syvizo.m.classroom.rest.list;

import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.classroom.sync.misc.GoalJson;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassObject {

    @JsonProperty
    private int id;

    @JsonProperty
    private boolean canEdit;

    @JsonProperty
    private String title;

    @JsonProperty
    private boolean isCustomTitle;

    @JsonProperty
    private String teacherName;

    @JsonProperty
    private String teacherEmail;

    @JsonProperty
    private String ownerName;

    @JsonProperty
    private String code;

    @JsonProperty
    private String shareUrl;

    @JsonProperty
    private String createdAt;

    @JsonProperty
    private String updatedAt;


    /**
     * Left null when the JSON has no such array; getPackMetaDataList handles that case.
     */
    @JsonProperty("packMetaData")
    private PackMetaData[] packMetaData;

    /**
     * Returned as-is by getPackIds, so callers see null when the JSON omits it and share the same
     * array.
     */
    @JsonProperty
    private Integer[] packIds;

    @JsonProperty
    private GoalJson[] goals;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClassObject that = (ClassObject) o;
        if (id != that.id) return false;
        return true;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public GoalJson[] getGoals() {
        return goals;
    }

    public int getId() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public Integer[] getPackIds() {
        return packIds;
    }

    /**
     * Copies the array into a new ArrayList, which is empty when the array is null or empty.
     * Callers therefore never get null, and changing the list leaves this object untouched.
     */
    public List<PackMetaData> getPackMetaDataList() {
        ArrayList<PackMetaData> packs = new ArrayList<>();

        if (packMetaData != null && packMetaData.length > 0) {
            Collections.addAll(packs, packMetaData);
        }

        return packs;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTeacherEmail() {
        return teacherEmail;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which keeps it consistent with equals comparing only the id.
        return id;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCustomTitle() {
        return isCustomTitle;
    }
}
