/*
 * Maps a screen's height-to-width ratio to the listed ratio at or just below it, scanning from the
 * tallest portrait constant to the widest landscape one.
 */
package co.syvizo.test;

public enum AspectRatioType
{
    A_PORT(16f/9, "16:9"),
    B_PORT(5f/3, "5:3"),
    C_PORT(16f/10, "16:10"),
    D_PORT(3f/2, "3:2"),
    E_PORT(4f/3, "4:3"),
    E_LAND(3f/4, "3:4"),
    D_LAND(2f/3, "2:3"),
    C_LAND(10f/16, "10:16"),
    B_LAND(3f/5, "3:5"),
    A_LAND(9f/16, "9:16");

    float ratio;
    String debugName;

    AspectRatioType(float ratio, String debugName)
    {
        this.ratio = ratio;
        this.debugName = debugName;
    }

    public static AspectRatioType getAspectRatio(float height, float width)
    {
        float phoneRatio = height / width;

        for(AspectRatioType type : AspectRatioType.values())
        {
            // Order matters here. Height 1000 and width 700 give about 1.43, which skips 16:9
            // through 3:2 and returns E_PORT (4:3).
            if(phoneRatio >= type.getRatio())
            {
                return type;
            }
        }

        // Only a ratio below 9:16 reaches this fallback.
        return height > width ? E_PORT : A_LAND;
    }

    public float getRatio()
    {
        return ratio;
    }

    public String getDebugName()
    {
        return debugName;
    }
}
