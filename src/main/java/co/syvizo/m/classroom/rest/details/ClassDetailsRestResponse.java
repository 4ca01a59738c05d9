/*
 * Deserialization target for the class details call. It carries the same class fields as the
 * create reply, plus per-pack metadata. transform builds a ServerClassObject from all of these,
 * passing the metadata through getPackMetaDataList so the builder gets a list rather than the raw
 * array. toString dumps the fields through UybStringBuilder.autoNewlines().
 */
package co.syvizo.m.classroom.rest.details;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.sync.misc.GoalJson;
import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassDetailsRestResponse extends BasicResponse {

    private static final LLog LOG = LLogImpl.getLogger(ClassDetailsRestResponse.class, false);

    @JsonProperty
    private String code;

    @JsonProperty
    private String ownerName;

    @JsonProperty
    private boolean canEdit;

    @JsonProperty
    private String teacherName;

    @JsonProperty
    private String teacherEmail;

    @JsonProperty
    private int id;

    @JsonProperty
    private String createdAt;

    @JsonProperty
    private String updatedAt;

    @JsonProperty
    private String title;

    @JsonProperty
    private boolean isCustomTitle;

    @JsonProperty
    private String shareUrl;

    @JsonProperty
    private GoalJson[] goals;

    @JsonProperty
    private Integer[] packIds;

    /**
     * Null when the JSON has no packMetaData key; getPackMetaDataList hides that case from
     * callers.
     */
    @JsonProperty("packMetaData")
    private PackMetaData[] packMetaData;

    /**
     * Always returns a new, mutable list. It is empty when the array is null or has length zero;
     * otherwise it holds the elements in array order, e.g. two entries give a two-element list.
     * Adding to or removing from the list leaves the array untouched.
     */
    public List<PackMetaData> getPackMetaDataList() {
        LOG.v("getPackMetaDataList()");

        ArrayList<PackMetaData> result = new ArrayList<>();

        if (packMetaData != null) {
            if (packMetaData.length > 0) {
                Collections.addAll(result, packMetaData);
            }
        }

        return result;
    }

    @Override
    public String toString() {

        // shareUrl and packMetaData are not included in this dump.
        final UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("code", code);
        sb.append("ownerName", ownerName);
        sb.append("canEdit", canEdit);
        sb.append("teacherName", teacherName);
        sb.append("teacherEmail", teacherEmail);
        sb.append("id", id);
        sb.append("createdAt", createdAt);
        sb.append("updatedAt", updatedAt);
        sb.append("title", title);
        sb.append("isCustomTitle", isCustomTitle);
        sb.append("goals", goals);
        sb.append("packIds", packIds);
        return sb.toString();
    }

    public ServerClassObject transform() {
        ServerClassObject.Builder builder = new ServerClassObject.Builder();
        builder.setCanEdit(canEdit).setTitle(title).setIsCustomTitle(isCustomTitle).setTeacherEmail(teacherEmail)
                .setTeacherName(teacherName).setOwner(ownerName).setCode(code).setId(id).setUpdatedAt(updatedAt)
                .setCreatedAt(createdAt).setShareUrl(shareUrl).addPackId(packIds).addGoals(goals).addPackMetaData(getPackMetaDataList());

        return builder.build();
    }
}
