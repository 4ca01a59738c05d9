/*
 * Jackson-bound value for one classmate entry: the user name and whether that user may edit. The
 * fields are set only by deserialization and are read through the two getters.
 */
package co.syvizo.m.classroom.rest.classmates;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contains meta data for one classmate. Is member of {@link ClassMatesRestResponse#mateMetaList}
 */
public class ClassMateMeta {

    // {"userName":"Blub","canEdit":false}

    @JsonProperty
    private String userName;

    @JsonProperty
    private boolean canEdit;

    public String getUserName() {
        return userName;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    @Override
    public String toString() {
        return "ClassMateMeta{" +
                "userName='" + userName + '\'' +
                ", canEdit=" + canEdit +
                '}';
    }
}
