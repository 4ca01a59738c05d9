/*
 * A mutable record pairing a study item id with an adjusted order value and a dismissed flag. The
 * two-argument constructor starts the item undismissed, and dismiss and undismiss switch the flag
 * afterwards.
 */
package co.syvizo.m.study.data;

public class StudyModeOrderItem{

    private int itemId;
    /**
     * Stored as given, with no range check.
     */
    private int adjustedOrderValue;
    private boolean isDismissed;

    /**
     * Full constructor
     */
    public StudyModeOrderItem(int studyModeItemId, int studyModeAdjustedOrderValue, boolean studyModeItemIsDismissed) {
        this.itemId = studyModeItemId;
        this.adjustedOrderValue = studyModeAdjustedOrderValue;
        this.isDismissed = studyModeItemIsDismissed;
    }

    /**
     * Overloaded short constructor defaults studyModeItemIsDismissed to false
     * Use full constructor if studyModeItemIsDismissed needs to be set otherwise
     */
    public StudyModeOrderItem(int studyModeItemId, int studyModeItemAdjustedOrderValue) {
        this(studyModeItemId, studyModeItemAdjustedOrderValue, false);
    }

    // #########################################
    // Setters
    // #########################################

    public void setStudyModeItemId(int studyModeItemId) {
        this.itemId = studyModeItemId;
    }

    public void setStudyModeAdjustedOrderValue(int studyModeItemAdjustedOrderValue) {
        this.adjustedOrderValue = studyModeItemAdjustedOrderValue;
    }

    public void dismiss() {
        this.isDismissed = true;
    }

    public void undismiss() {
        this.isDismissed = false;
    }

    // #########################################
    // Getters
    // #########################################

    public int getStudyModeItemId() {
        return itemId;
    }

    public int getStudyModeAdjustedOrderValue() {
        return adjustedOrderValue;
    }

    public boolean isDismissed() {
        return isDismissed;
    }

    /**
     * Upper-case text form of the flag, either TRUE or FALSE, for callers that need it as a
     * string.
     */
    public String getIsDismissedAsString() {
        return isDismissed() ? "TRUE" : "FALSE";
    }

}
