package co.syvizo.modules.checkpoints.views;

/**
 * Utility class to encapsulate conditions for showing Checkpoint skip dialogs for items and
 * packs.
 */
public final class CheckpointSkipCondition {

    /**
     * Hidden constructor
     */
    private CheckpointSkipCondition() {
        // Do nothing here
    }

    /**
     * @param skipsOfItem The total Checkpoint round skip count for an item
     * @return True, if the modal for disabling this item should be shown, otherwise false
     */
    public static boolean isOpenForDisableItem(long skipsOfItem) {
        // This is true at 2, 5, 8, … skips. For 0 or 1 the Java remainder is negative (-2 or -1),
        // so the result is false.
        return ((skipsOfItem - 2) % 3) == 0;
    }

    /**
     * @param disableItemsCountForPack The total count of items disabled for one packs
     * @return True, if the modal for disabling this pack should be shown, otherwise false
     */
    public static boolean isOpenForDisablePack(long disableItemsCountForPack) {
        // This is true at 2, 7, 12, … disabled items. For 0 or 1 the remainder is negative, so the
        // result is false.
        return ((disableItemsCountForPack - 2) % 5) == 0;
    }
}
