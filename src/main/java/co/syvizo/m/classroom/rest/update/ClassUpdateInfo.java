/*
 * Describes one class in the form sent to the class update route, built either empty for Jackson
 * or from a locally stored SemperClassDataExtended. Pack ids are kept as a list without
 * duplicates: addPack checks before adding, replacePacks clears and refills, and removePack drops
 * the first match. Goals are stored as GoalJson entries holding only a pack id and a deadline;
 * addGoal does not check for duplicates, and removeGoal drops the first goal whose pack id
 * matches. Setters cover the title, the custom-title flag and the teacher fields, so an instance
 * can be edited before it is sent as the updated state.
 */
package co.syvizo.m.classroom.rest.update;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.sync.misc.GoalJson;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassUpdateInfo {

    private static final LLog LOG = LLogImpl.getLogger(ClassUpdateInfo.class, false);

    @JsonProperty
    private int id;

    @JsonProperty
    private String title;

    @JsonProperty
    private boolean isCustomTitle;

    @JsonProperty
    private String code;

    @JsonProperty
    private String createdAt;

    @JsonProperty
    private String updatedAt;

    @JsonProperty
    private String ownerName;

    @JsonProperty
    private String teacherEmail;

    @JsonProperty
    private String teacherName;

    @JsonProperty
    private boolean canEdit;

    @JsonProperty
    private String shareUrl;

    /**
     * Starts as an empty list so the add methods work even on an instance made by the empty
     * constructor.
     */
    @JsonProperty
    private List<Integer> packIds = new ArrayList<>();

    @JsonProperty
    private List<GoalJson> goals = new ArrayList<>();


    /**
     * Leaves id at zero, the strings null and both lists empty until Jackson or the add methods
     * fill them.
     */
    public ClassUpdateInfo() {
        // Empty constructor
    }

    /**
     * Is used to transform to the rest equivalent
     */
    public ClassUpdateInfo(SemperClassDataExtended classExtended) {
        this.id = classExtended.getId();
        this.title = classExtended.getTitle();
        this.isCustomTitle = classExtended.isCustomTitle();
        this.code = classExtended.getShareCode();
        this.createdAt = classExtended.getSemperClass().getCreatedAtServer();
        this.updatedAt = classExtended.getSemperClass().getUpdatedAtServer();
        this.ownerName = classExtended.getOwner();
        this.teacherEmail = classExtended.getSemperClass().getTeacherEmail();
        this.teacherName = classExtended.getSemperClass().getTeacherName();
        this.canEdit = classExtended.isCanEdit();
        this.shareUrl = classExtended.getShareUrl();

        // Adding goals
        for (LearningGoal learningGoal : classExtended.getLearningGoals()) {
            this.addGoal(learningGoal);
        }

        // Adding packs
        for (Pack pack : classExtended.getPacks()) {
            this.addPack(pack);
        }
    }

    /**
     * Keeps only the goal's pack id and deadline; no other goal data reaches the JSON.
     */
    @NonNull
    private GoalJson transform(LearningGoal learningGoal) {
        GoalJson goalJson = new GoalJson();
        goalJson.packId = learningGoal.getPackId();
        goalJson.deadline = learningGoal.getDeadline();
        return goalJson;
    }

    public void addGoal(LearningGoal learningGoal) {
        GoalJson goalJson = this.transform(learningGoal);
        goals.add(goalJson);
    }

    public void addPack(int packId) {
        // Linear scan over the current ids. For example, adding 7 to [3, 7] returns here and
        // leaves the list unchanged, while adding 5 gives [3, 7, 5].
        for (int currentId : packIds) {
            if (currentId == packId) {
                return;
            }
        }
        packIds.add(packId);
    }

    public void addPack(Pack pack) {
        int packId = pack.getPackId();
        addPack(packId);

    }

    public void clearPacks() {
        // Assigns a new list instead of clearing the old one, so a list obtained earlier from
        // getPackIds keeps its previous contents.
        packIds = new ArrayList<>();
    }


    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<GoalJson> getGoals() {
        return goals;
    }

    public int getId() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public List<Integer> getPackIds() {
        return packIds;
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

    public boolean isCanEdit() {
        return canEdit;
    }

    public void removeGoal(LearningGoal learningGoal) {
        int packId = learningGoal.getPackId();
        Iterator<GoalJson> goalJsonIterator = goals.iterator();
        while (goalJsonIterator.hasNext()) {
            GoalJson goalJson = goalJsonIterator.next();
            // Matches on pack id only, so when two goals share a pack, only the first one found is
            // removed; no match leaves the list unchanged.
            if (goalJson.packId == packId) {
                goalJsonIterator.remove();
                return;
            }
        }
    }

    public void removePack(int packId) {
        Iterator<Integer> packIdIterator = packIds.iterator();
        while (packIdIterator.hasNext()) {
            int nextId = packIdIterator.next();
            // Stops at the first match; removing an id that is not present does nothing.
            if (nextId == packId) {
                packIdIterator.remove();
                return;
            }
        }
    }

    public void removePack(Pack pack) {
        removePack(pack.getPackId());
    }

    /**
     * Will replace the current packIds completely with the given one
     */
    public void replacePacks(List<Pack> packs) {
        clearPacks();
        for (Pack pack : packs) {
            addPack(pack);
        }
    }

    public void setIsCustomTitle(boolean isCustomTitle) {
        this.isCustomTitle = isCustomTitle;
    }

    public void setTeacherEmail(String teacherEmail) {
        this.teacherEmail = teacherEmail;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
