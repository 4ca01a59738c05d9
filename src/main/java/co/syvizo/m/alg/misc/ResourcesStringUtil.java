/*
 * Builds text labels for screen sizes: a resource-folder style name with an orientation suffix,
 * and short width and height labels in dp or px.
 */
package co.syvizo.m.alg.misc;

public final class ResourcesStringUtil {

    private static final String WIDTH_STRING = "w";
    private static final String HEIGHT_STRING = "h";
    private static final String DP = "dp";
    private static final String PX = "px";

    private static final String VALUES_WIDTH_PRE_FIX = "values-" + WIDTH_STRING;
    private static final String HEIGHT_PRE_FIX = DP + "-" + HEIGHT_STRING;
    private static final String PORT_POST_FIX = "-port";
    private static final String LAND_POST_FIX= "-land";

    private ResourcesStringUtil() {}

    public static String createResourceFolderString(int widthDp, int heightDp) {
        // Equal sides count as portrait, so 400 by 400 ends in "-port".
        final String orientation = widthDp > heightDp ? LAND_POST_FIX : PORT_POST_FIX;
        // For example, 600 by 400 gives "values-w600dp-h400dp-land".
        return VALUES_WIDTH_PRE_FIX + widthDp +
                HEIGHT_PRE_FIX + heightDp + DP + orientation;
    }

    public static String createDensityString(int widthDp, int heightDp) {
        // For example, 360 by 640 gives "w360dp h640dp".
        return WIDTH_STRING + widthDp +
                DP + " " + HEIGHT_STRING + heightDp + DP;
    }

    public static String createPixelString(int widthPx, int heightPx) {
        // For example, 1080 by 1920 gives "w1080px h1920px".
        return WIDTH_STRING + widthPx +
                PX + " " + HEIGHT_STRING + heightPx + PX;
    }

}
