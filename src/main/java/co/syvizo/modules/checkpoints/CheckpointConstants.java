/*
 * Shared checkpoint counts, limits and millisecond offsets.
 */
package co.syvizo.modules.checkpoints;

public class CheckpointConstants {

    public static final int SKIP_START_COUNT = 2;
    public static final int ITEM_SKIP_COUNT = 3;
    public static final int PACK_SKIP_COUNT = 5;
    public static final double CORRECT_ANSWER_INCREMENT = 2.5;
    public static final int MAX_CHARACTERS = 48;
    /**
     * 60*60*24*1000 gives 86,400,000 ms, one day; the next offset uses 22 hours, 79,200,000 ms.
     */
    public static final long DISPLAY_TIME_OFFSET = 60L * 60 * 24 * 1000;
    public static final long CHECKPOINT_AVAILABLE_OFFSET = 60L * 60 * 22 * 1000;
}
