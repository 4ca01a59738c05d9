/*
 * Defines the two built-in place profiles, home and work. Each has a numeric id, which getValue
 * exposes as its analytics value, and resource ids for its name, icon and action bar title.
 * fromInt maps a stored id back to its constant.
 */
package co.syvizo.modules.addons.impl.place.data;

import co.syvizo.R;
import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum StaticLocationProfiles implements IAnalyticsEnumToInt
{
    AT_HOME(1,
            R.string.s517_lbl_at_home,
            R.drawable.i028_home_24dp,
            R.string.s427_places_home_actionbar_title),

    AT_WORK(2,
            R.string.s518_lbl_at_work,
            R.drawable.i009_work_24dp,
            R.string.s426_places_work_actionbar_title);

    private static final LLog LOG = LLog.getLogger(StaticLocationProfiles.class);

    /**
     * 1 for AT_HOME and 2 for AT_WORK; getValue and fromInt both use it.
     */
    private final int id;
    private final int nameResId;
    private final int imageResId;
    private final int actionBarTitleResId;


    StaticLocationProfiles(int id, int nameResID, int imageID, int actionBarTitleResId)
    {
        this.id = id;
        this.nameResId = nameResID;
        this.imageResId = imageID;
        this.actionBarTitleResId = actionBarTitleResId;
    }

    @Override
    public int getValue()
    {
        return id;
    }

    /**
     * For example, 2 gives AT_WORK, while 3 logs an error and returns null, so callers must handle
     * a null result.
     */
    public static StaticLocationProfiles fromInt(int actionEnumId)
    {
        StaticLocationProfiles result = null;
        for (StaticLocationProfiles sgt : StaticLocationProfiles.values())
        {
            if (sgt.getValue() == actionEnumId)
            {
                result = sgt;
                break;
            }
        }

        if (null == result)
        {
            LOG.e("Unmapped index: " + actionEnumId);
        }
        return result;
    }

    public int getNameResId()
    {
        return nameResId;
    }

    public int getImageResId()
    {
        return imageResId;
    }

    public int getActionBarTitleResId() {
        return actionBarTitleResId;
    }
}
