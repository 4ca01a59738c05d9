/*
 * Deserialization target for the class mates call: the JSON membership array becomes a list of
 * ClassMateMeta, which the getter returns as it is and which is null if the key was absent.
 */
package co.syvizo.m.classroom.rest.classmates;

import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ClassMatesRestResponse extends BasicResponse {
    // {[{userName:”Blub”, canEdit:true}, {userName:”Blub2”, canEdit:false}]}

    @JsonProperty("membership")
    private List<ClassMateMeta> mateMetaList;

    public List<ClassMateMeta> getMateMetaList() {
        return mateMetaList;
    }

    @Override
    public String toString() {
        return "ClassMatesRestResponse{" +
                "mateMetaList=" + mateMetaList +
                '}';
    }
}
