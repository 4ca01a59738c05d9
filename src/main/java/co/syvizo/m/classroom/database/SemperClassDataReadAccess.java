/*
 * Declares read access to one class (identity, title, sharing, teacher, packs and add-on state),
 * along with a text for learning content and a setOwner mutator.
 */
package co.syvizo.m.classroom.database;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.List;

public interface SemperClassDataReadAccess {

    boolean isAddonEnabled(PuzzleMode puzzleMode);

    String getIconUrl();

    int getId();

    String getOwner();

    List<Pack> getPacks();

    String getShareCode();

    String getShareUrl();

    ClassTeacher getTeacher();

    String getTitle();

    String getUiLearningContentString();

    boolean hasPacks();

    boolean isCanEdit();

    void setOwner(String s);
}
