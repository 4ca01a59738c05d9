/*
 * Holds the server's reply to class creation, bound by Jackson with unknown JSON properties
 * ignored, so extra server fields do not break parsing. transform copies every bound field into a
 * ServerClassObject through its builder, and getClassCode exposes only the new class code.
 * toString gives a one-line dump for logging.
 */
package co.syvizo.m.classroom.rest.create;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.sync.misc.GoalJson;
import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassCreateRestResponse extends BasicResponse {

    private static final LLog LOG = LLogImpl.getLogger(ClassCreateRestResponse.class, false);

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

    /**
     * goals and packIds arrive as arrays and are handed to the builder's add methods in transform;
     * either one stays null when the JSON lacks the key.
     */
    @JsonProperty
    private GoalJson[] goals;

    @JsonProperty
    private Integer[] packIds;

    public String getClassCode() {
        return code;
    }

    @Override
    public String toString() {
        // Each string value is followed by a single quote, and the next key follows with no
        // separator, e.g. code=C1'ownerName=O1'canEdit=trueteacherName=..., which matters if log
        // output is parsed.
        final StringBuilder sb = new StringBuilder("ClassCreateRestResponse | ");
        sb.append("code=").append(code).append('\'');
        sb.append("ownerName=").append(ownerName).append('\'');
        sb.append("canEdit=").append(canEdit);
        sb.append("teacherName=").append(teacherName).append('\'');
        sb.append("teacherEmail=").append(teacherEmail).append('\'');
        sb.append("id=").append(id);
        sb.append("createdAt=").append(createdAt).append('\'');
        sb.append("updatedAt=").append(updatedAt).append('\'');
        sb.append("title=").append(title).append('\'');
        sb.append("isCustomTitle=").append(isCustomTitle).append('\'');
        sb.append("goals=").append(Arrays.toString(goals));
        sb.append("packIds=").append(Arrays.toString(packIds));
        return sb.toString();
    }

    public ServerClassObject transform() {
        ServerClassObject.Builder builder = new ServerClassObject.Builder();
        // shareUrl is copied into the object even though toString leaves it out.
        builder.setCanEdit(canEdit).setTitle(title).setIsCustomTitle(isCustomTitle).setTeacherEmail(teacherEmail)
                .setTeacherName(teacherName).setOwner(ownerName).setCode(code).setId(id).setUpdatedAt(updatedAt)
                .setCreatedAt(createdAt).setShareUrl(shareUrl).addPackId(packIds).addGoals(goals);

        return builder.build();
    }



}
