/*
 * Names which position field of a study-mode item a collection writes, along with the matching
 * column name, which is empty for NONE.
 */
package co.syvizo.m.practice.study.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.practice.study.dao.StudyModeItem;

public enum StudyModeItemScope {

    NONE(""),
    ALL("positionInAllScope"),
    PACK("positionInPackScope"),
    SECTION("positionInSectionScope");

    public final String columnName;

    private StudyModeItemScope(String columnName) {
        this.columnName = columnName;
    }

    /**
     * NONE falls to the default branch, which reports an IllegalArgumentException and sets no
     * position; each of the other three scopes sets exactly one field.
     */
    public void updateHolderPosition(StudyModeItem item, int listPosition) {
        switch (this) {
            case ALL:
                item.setPositionInAllScope(listPosition);
                break;
            case PACK:
                item.setPositionInPackScope(listPosition);
                break;
            case SECTION:
                item.setPositionInSectionScope(listPosition);
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Unknown mode: " + this));
        }
    }
}
