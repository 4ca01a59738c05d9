/*
 * Declares everything callers use to work with one class beyond the plain row: toggling packs per
 * puzzle mode, managing learning goals, teacher confirmation, editing, leaving and reloading.
 */
package co.syvizo.m.classroom.database;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.util.List;

public interface SemperClassDataExtended {

    void disableForAddon(PuzzleMode puzzleMode);

    void enableForAddon(PuzzleMode puzzleMode);

    List<LearningGoal> getLearningGoals();

    SemperClassEditObject getEditableObject();

    void deleteGoal(LearningGoal dbGoal);

    void replaceGoal(LearningGoal dbGoal, LearningGoal newDbGoal);

    void storeGoal(LearningGoal goal);

    boolean isAddonEnabled(PuzzleMode puzzleMode);

    String getIconUrl();

    int getId();

    String getOwner();

    List<Pack> getPacks();

    SemperClass getSemperClass();

    String getShareCode();

    String getShareUrl();

    ClassTeacher getTeacher();

    String getTitle();

    boolean hasPacks();

    boolean isCanEdit();

    boolean isCustomTitle();

    /**
     * SemperClassDataExtended_Impl implements both leave variants by scheduling a server request
     * rather than deleting rows locally.
     */
    void leaveAndDeletePacks();

    void leaveAndKeepPacks();

    /**
     * The implementation re-reads the row by its id and reloads the pack list.
     */
    void reloadFromDb();

    void setTeacher(ClassTeacher classTeacher);

    void setUserSetManner(Pack pack, Manner manner);

    void uninstall(Pack pack);

    /**
     * The implementation sends edits only if getEditableObject() was called before.
     */
    void updateIfNeeded();

    void confirmTeacher();


}
