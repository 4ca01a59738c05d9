/*
 * Sorts a height-to-width ratio into one of ten buckets, from tall 16:9 portrait down to wide 9:16
 * landscape. getAspectRatio walks the constants in declaration order, which is descending ratio,
 * and returns the first whose ratio the measured value reaches. Each bucket therefore covers
 * values from its own ratio up to the next larger one.
 */
package co.syvizo.m.application.test;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum AspectRatioType {
    /**
     * 16:9 ; 1,7778
     */
    A_PORT(1.7777778f, "16:9"),

    /**
     * 5:3 ; 1;6667
     */
    B_PORT(1.6666666f, "5:3"),

    /**
     * 16:10 ; 1.6
     */
    C_PORT(1.6f, "16:10"),

    /**
     * 3:2 ; 1;5
     */
    D_PORT(1.5f, "3:2"),

    /**
     * 4:3 ; 1;3333
     */
    E_PORT(1.3333334f, "4:3"),

    /**
     * 3:4 ; 0,75
     */
    E_LAND(0.75f, "3:4"),

    /**
     * 2:3 ; 0,666
     */
    D_LAND(0.6666667f, "2:3"),


    C_LAND(0.625f, "10:16"),

    B_LAND(0.6f, "3:5"),

    A_LAND(0.5625f, "9:16"),

    ;


    private static final LLog LOG = LLogImpl.getLogger(AspectRatioType.class, true);

    /**
     * Compared directly against height divided by width, not width divided by height.
     */
    float ratio;
    String debugName;


    AspectRatioType(float ratio, String debugName) {
        this.ratio = ratio;
        this.debugName = debugName;
    }

    public static AspectRatioType getAspectRatio(float height, float width) {

        float currentRatio = height / width;
        AspectRatioType[] aspectRatioTypes = AspectRatioType.values();
        for (AspectRatioType aspectRatioWithRatio : aspectRatioTypes) {
            // Declaration order decides the match. For example, height 1280 and width 800 give
            // 1.6, which is below A_PORT and B_PORT and matches C_PORT; reordering the constants
            // would change results.
            if (currentRatio >= aspectRatioWithRatio.ratio) {
                return aspectRatioWithRatio;
            }
        }


        // Reached when the ratio is below 0.5625 or is NaN, such as when both sides are zero. A
        // zero width with a positive height gives infinity, which matches A_PORT instead of
        // reaching this point.
        LOG.e("height: " + height);
        LOG.e("width: " + width);
        ExceptionHandler.logAndSendException(new IllegalStateException("No ratio matched"));


        // The fallback chooses only by orientation and ignores how far the ratio fell outside the
        // table.
        if (height > width) {
            return AspectRatioType.E_PORT;
        } else {
            return AspectRatioType.A_LAND;
        }
    }

    public String getDebugName() {
        return debugName;
    }

    public float getRatio() {
        return ratio;
    }
}
