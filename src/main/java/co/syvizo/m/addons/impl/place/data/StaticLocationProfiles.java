/*
 * Lists the fixed places that always exist, each with a stable numeric id and its name, icon and
 * action-bar title resources. The id is stored in LocationProfile rows, and fromInt turns it back
 * into a constant.
 */
package co.syvizo.m.addons.impl.place.data;

import co.syvizo.R;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Static - profile/places, always present.
 */
public enum StaticLocationProfiles implements IntEnum {

    /**
     * These ids are stored in the database, so they must stay unique and must not change.
     */
    AT_HOME     (1, R.string.s517_lbl_at_home,     R.drawable.home_24dp, R.string.s427_places_home_actionbar_title),
    AT_WORK     (2, R.string.s518_lbl_at_work,     R.drawable.work_24dp,  R.string.s426_places_work_actionbar_title);

    private static final LLog LOG = LLogImpl.getLogger(StaticLocationProfiles.class, true);

    private final int id;
    private final int nameResId;
    private final int imageResId;
    private final int actionBarTitleResId;

    StaticLocationProfiles(int id, int nameResID, int imageID, int actionBarTitleResId) {
        this.id = id;
        this.nameResId = nameResID;
        this.imageResId = imageID;
        this.actionBarTitleResId = actionBarTitleResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getActionBarTitleResId() {
        return actionBarTitleResId;
    }

    @Override
    public int getEnumId() {
        return id;
    }

    public static StaticLocationProfiles fromInt(int actionEnumId) {
        for (StaticLocationProfiles staticLocationProfiles : StaticLocationProfiles.values()) {
            if (staticLocationProfiles.getEnumId() == actionEnumId) {
                return staticLocationProfiles;
            }
        }

        // An id that no constant has is logged and returns null, so callers must check for null.
        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }
}
