package co.syvizo.modules.puzzle.data;

public final class PuzzleHelper {

    private PuzzleHelper() {}

    /**
     * Changes a level for the current duration, depending on a base duration.
     *
     * This method takes a base duration and adapts a given level to a current
     * value of the target duration. The level is only scaled down, when the new
     * target duration is not longer than the old one.
     *
     * @param baseLevel
     *      The level that was calculated with respect to the target duration when it was created
     * @param oldTargetDuration
     *      The old value for a target duration, when the level was created
     * @param newTargetDuration
     *      The current target duration, to which the level should be adapted
     * @return
     *      The adapted level, that takes the possible new duration into respect
     */
    public static int adaptLevel(int baseLevel, int oldTargetDuration, int newTargetDuration) {
        int adaptedLevel = baseLevel;

        // A zero for either duration leaves the level unchanged, and it also keeps the division
        // below from dividing by zero.
        if (oldTargetDuration != 0 && newTargetDuration != 0) {
            // A longer new duration never raises the level. Example: base 10, old 60, new 45 gives
            // a factor of 0.75, and 7.5 rounds to 8.
            if (newTargetDuration <= oldTargetDuration) {
                float multiplyFactor = 1.0f * newTargetDuration / oldTargetDuration;
                adaptedLevel = Math.round(baseLevel * multiplyFactor);
            }
        }

        return adaptedLevel;
    }

}
