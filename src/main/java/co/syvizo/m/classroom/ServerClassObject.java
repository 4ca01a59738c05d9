/*
 * Gathers one class's details into a single value object that is built only through the nested
 * Builder. fromClass copies the scalar fields from a database class record and adds no goals, pack
 * ids or pack metadata, so those collections come out empty rather than null. The Builder collects
 * goals (turned from GoalJson into Goal), pack ids and pack metadata in lists until build()
 * creates the instance. getPackTitleForPack then resolves a pack id to its stored title, using the
 * id itself as the title when none matches.
 */
package co.syvizo.m.classroom;

import android.support.annotation.NonNull;

import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.classroom.sync.misc.GoalJson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Object to bundle data from REST or Database into one package when pushing to View
 */
public class ServerClassObject {

    public final int id;
    public final String title;
    public final boolean isCustomTitle;
    public final String owner;
    public final boolean canEdit;
    public final String teacherName;
    public final String teacherEmail;
    public final String shareUrl;
    public final String code;
    public final String updatedAt;
    public final String createdAt;

    /**
     * Unlike the scalar fields above, these three are public and not final, so callers may replace
     * them after build(); build() hands goals and packIds over as read-only list views but
     * packMetaDatas as the builder's plain list.
     */
    public Collection<Goal> goals;
    public Collection<Integer> packIds;
    public Collection<PackMetaData> packMetaDatas;

    /**
     * Private, so instances come from Builder.build(), which decides which collections arrive
     * wrapped read-only.
     */
    private ServerClassObject(int id, String title, boolean isCustomTitle, String owner, boolean canEdit, String teacherName, String teacherEmail, String shareUrl, String code, String updatedAt, String createdAt, Collection<Goal> goals, Collection<Integer> packIds, Collection<PackMetaData> packMetaDatas) {
        this.id = id;
        this.title = title;
        this.isCustomTitle = isCustomTitle;
        this.owner = owner;
        this.canEdit = canEdit;
        this.teacherName = teacherName;
        this.teacherEmail = teacherEmail;
        this.shareUrl = shareUrl;
        this.code = code;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;

        this.goals = goals;
        this.packIds = packIds;
        this.packMetaDatas = packMetaDatas;
    }

    /**
     * Only scalar fields are copied; the record's share code goes into code, and the collections
     * stay as the builder's empty lists.
     */
    public static ServerClassObject fromClass(SemperClass semperClassDomain) {
        ServerClassObject.Builder builder = new ServerClassObject.Builder();

        builder
        .setCanEdit(semperClassDomain.isCanEdit())
        .setCreatedAt(semperClassDomain.getCreatedAtServer())
        .setUpdatedAt(semperClassDomain.getUpdatedAtServer())

        .setId(semperClassDomain.getId())
        .setShareUrl(semperClassDomain.getShareUrl())
        .setCode(semperClassDomain.getShareCode())
        .setOwner(semperClassDomain.getOwner())
        .setTitle(semperClassDomain.getTitle())

        .setIsCustomTitle(semperClassDomain.isCustomTitle())
        .setTeacherEmail(semperClassDomain.getTeacherEmail())
        .setTeacherName(semperClassDomain.getTeacherName());


        return builder.build();
    }


    /**
     * Delegates with the contained SemperClass, so only the fields the other overload reads end up
     * in the result.
     */
    public static ServerClassObject fromClass(SemperClassDataExtended semperClassDomainExtended) {
        return fromClass(semperClassDomainExtended.getSemperClass());
    }


    /**
     * Always returns a new PackMetaData whose id is the argument; for example, id 42 with no
     * stored entry for 42 yields title "42", and with an entry titled "Verbs" yields "Verbs".
     */
    public PackMetaData getPackTitleForPack(int name) {
        PackMetaData packMetaData = new PackMetaData();
        packMetaData.id = name;
        packMetaData.title = String.valueOf(name);

        // The null check matters because packMetaDatas is a public field that callers can reassign
        // after building.
        if (packMetaDatas != null && !packMetaDatas.isEmpty()) {
            for (PackMetaData storedPackMetaData: packMetaDatas) {
                if (storedPackMetaData.id == name) {
                    packMetaData.title = storedPackMetaData.title;
                    // Stopping at the first match means that when several entries share an id, the
                    // earliest one added wins.
                    break;
                }
            }
        }

        return packMetaData;
    }

    /**
     * Unset scalar fields keep Java defaults (0, false, null), since build() passes them through
     * unchecked.
     */
    public static class Builder {
        private int id;
        private String title;
        private boolean isCustomTitle;
        private String owner;
        private boolean canEdit;
        private String teacherName;
        private String teacherEmail;
        private String shareUrl;
        private String code;
        private String updatedAt;
        private String createdAt;

        /**
         * Starting with empty lists lets build() succeed with no add calls, giving empty
         * collections instead of null.
         */
        private List<Goal> goals = new ArrayList<>();
        private List<Integer> packIds = new ArrayList<>();
        private List<PackMetaData> packMetaDatas = new ArrayList<>();


        /**
         * The Goal copies packId and deadline out of the GoalJson, so later changes to that
         * GoalJson do not reach the built object.
         */
        public Builder addGoal(@NonNull GoalJson goalJson) {
            Goal goalObject = new Goal(goalJson.packId, goalJson.deadline);
            this.goals.add(goalObject);
            return this;
        }

        /**
         * A null array is skipped despite the annotation, while a null element fails inside
         * addGoal when its fields are read.
         */
        public Builder addGoals(@NonNull GoalJson[] goalJsons) {
            if (goalJsons != null) {
                for (int i = 0; i < goalJsons.length; i++) {
                    GoalJson goalJson = goalJsons[i];
                    addGoal(goalJson);
                }
            }

            return this;
        }

        /**
         * Duplicates are kept and insertion order is preserved.
         */
        public Builder addPackId(int pack) {
            this.packIds.add(pack);
            return this;
        }

        /**
         * Each element goes through the int overload by unboxing, so a null element throws
         * NullPointerException, while a null array is skipped.
         */
        public Builder addPackId(@NonNull Integer[] packIds) {
            if (packIds != null) {
                for (int i = 0; i < packIds.length; i++) {
                    Integer packId = packIds[i];
                    addPackId(packId);
                }
            }

            return this;
        }

        /**
         * Appends all entries in list order, duplicates included; a null list makes
         * ArrayList.addAll throw NullPointerException.
         */
        public Builder addPackMetaData(@NonNull List<PackMetaData> packMetaDatas) {
            this.packMetaDatas.addAll(packMetaDatas);
            return this;
        }

        /**
         * Routes each element through addPackTitle, so the array and single-entry paths fill the
         * same list.
         */
        public Builder addPackMetaData(@NonNull PackMetaData[] packMetaDatas) {
            if (packMetaDatas != null) {
                for (int i = 0; i < packMetaDatas.length; i++) {
                    PackMetaData singleMeta = packMetaDatas[i];
                    addPackTitle(singleMeta);
                }
            }

            return this;
        }



        public Builder addPackTitle(@NonNull PackMetaData packTitle) {
            this.packMetaDatas.add(packTitle);
            return this;
        }

        /**
         * Goals and pack ids are wrapped with Collections.unmodifiableList, so the built object
         * cannot change them through those fields; packMetaDatas is passed unwrapped.
         */
        public ServerClassObject build() {
            List<Goal> unmodifiableGoals = Collections.unmodifiableList(this.goals);
            List<Integer> unmodifiablePackIds = Collections.unmodifiableList(this.packIds);

            return new ServerClassObject(id, title, isCustomTitle, owner, canEdit, teacherName, teacherEmail, shareUrl, code, updatedAt, createdAt, unmodifiableGoals, unmodifiablePackIds, packMetaDatas);
        }

        public Builder setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setIsCustomTitle(boolean isCustomTitle) {
            this.isCustomTitle = isCustomTitle;
            return this;
        }

        public Builder setOwner(String owner) {
            this.owner = owner;
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder setTeacherEmail(String teacherEmail) {
            this.teacherEmail = teacherEmail;
            return this;
        }

        public Builder setTeacherName(String teacherName) {
            this.teacherName = teacherName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
            return this;
        }
    }


    /**
     * Pairs a pack id with a deadline in milliseconds; with no setters, both values stay fixed
     * after construction.
     */
    public static class Goal {
        private int packId;

        /**
         * ms storage
         */
        private long deadline;

        public Goal(int packId, long deadline) {
            this.packId = packId;
            this.deadline = deadline;
        }

        /**
         * @return deadline time in ms
         */
        public long getDeadline() {
            return deadline;
        }


        public int getPackId() {
            return packId;
        }
    }
}
