/*
 * Builds text labels from screen dimensions: a resource-folder style name, plus width and height
 * strings in dp or px.
 */
package co.syvizo.alg.misc;

public final class ResourcesStringUtil {

    private static final String WIDTH_STRING = "w";
    private static final String HEIGHT_STRING = "h";
    private static final String DP = "dp";
    private static final String PX = "px";

    /**
     * Closes the width's dp unit and opens the height part, so the width value sits between this
     * and the values-w prefix.
     */
    private static final String HEIGHT_PRE_FIX = DP + "-" + HEIGHT_STRING;
    private static final String VALUES_WIDTH_PRE_FIX = "values-" + WIDTH_STRING;
    private static final String LAND_POST_FIX = "-land";
    private static final String PORT_POST_FIX = "-port";



    private ResourcesStringUtil() {   }

    /**
     * Width 600 and height 400 give "values-w600dp-h400dp-land". Equal sides give -port, since
     * only a width strictly greater than the height selects -land.
     */
    public static String createResourceFolderString(int widthDP, int heightDP) {
        StringBuilder sb = new StringBuilder();

        sb.append(VALUES_WIDTH_PRE_FIX).append(widthDP).append(HEIGHT_PRE_FIX).append(heightDP).append(DP);

        if (widthDP > heightDP) {
            sb.append(LAND_POST_FIX);
        } else {
            sb.append(PORT_POST_FIX);
        }

        return sb.toString();
    }

    public static String createDensityString(int deviceWidthDP, int deviceHeightDP) {
        StringBuilder sb = new StringBuilder();
        // Widths and heights of 360 and 640 give "w360dp h640dp". createPixelString builds the
        // same shape with px.
        sb.append(WIDTH_STRING).append(deviceWidthDP).append(DP).append(" ").append(HEIGHT_STRING).append(deviceHeightDP).append(DP);
        return sb.toString();
    }

    public static String createPixelString(int deviceWidthPX, int deviceHeightPX) {
        StringBuilder sb = new StringBuilder();
        sb.append(WIDTH_STRING).append(deviceWidthPX).append(PX).append(" ").append(HEIGHT_STRING).append(deviceHeightPX).append(PX);
        return sb.toString();
    }


}
