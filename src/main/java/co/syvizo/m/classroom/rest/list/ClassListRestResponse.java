/*
 * Holds the class entries decoded from the JSON "classes" array and converts them into
 * ServerClassObject values through its Builder, one per entry, in the same order.
 */
package co.syvizo.m.classroom.rest.list;

import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ClassListRestResponse extends BasicResponse {

    @JsonProperty("classes")
    private List<ClassObject> classes;

    public List<ClassObject> getRawResponseClasses() {
        return classes;
    }

    public List<ServerClassObject> getServerClasses() {

        // Builds a new list on each call. The loop reads classes directly, so it requires the
        // array to be present; an empty array yields an empty list.
        List<ServerClassObject> serverClasses = new ArrayList<>();

        for (ClassObject classObject : classes) {
            ServerClassObject serverClassObject = transofrm(classObject);
            serverClasses.add(serverClassObject);
        }

        return serverClasses;
    }

    /**
     * Copies each field one to one. Pack metadata arrives as a list that is empty when the JSON
     * had none, while pack ids and goals are passed as the raw arrays, which may be null.
     */
    public ServerClassObject transofrm(ClassObject object){

        ServerClassObject.Builder builder = new ServerClassObject.Builder();
        builder.setId(object.getId());
        builder.setCanEdit(object.isCanEdit());
        builder.setTitle(object.getTitle());
        builder.setIsCustomTitle(object.isCustomTitle());
        builder.setTeacherEmail(object.getTeacherEmail());
        builder.setTeacherName(object.getTeacherName());
        builder.setOwner(object.getOwnerName());
        builder.setCode(object.getCode());
        builder.setShareUrl(object.getShareUrl());
        builder.setCreatedAt(object.getCreatedAt());
        builder.setUpdatedAt(object.getUpdatedAt());
        builder.addPackMetaData(object.getPackMetaDataList());
        builder.addPackId(object.getPackIds());
        builder.addGoals(object.getGoals());

        return builder.build();
    }
}
