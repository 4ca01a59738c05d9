/*
 * Enumerates the two fixed activity profiles, each with a numeric id, a label string and an icon,
 * and carries one of them through an Intent. encodeInto stores the id under PROFILE_KEY and
 * tryGetFromIntent reads it back. When the intent or the id does not resolve, it returns null
 * instead of failing.
 */
package co.syvizo.modules.addons.impl.activity.data;

import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.ccc.intents.lss.ActivitySetCurrentIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum StaticActivityProfile implements IAnalyticsEnumToInt {
    ON_THE_MOVE(1, R.string.s522_lbl_on_the_move, R.drawable.i024_directions_car_24dp),
    IN_ONE_PLACE(2, R.string.s027_addOns_activity_configure_sections_inOnePlace_label, R.drawable.i004_accessibility_24dp);

    /**
     * Extra name built from the simple class name of ActivitySetCurrentIntent plus "_profile", so
     * the writer and the reader share one key.
     */
    public static final String PROFILE_KEY = ActivitySetCurrentIntent.class.getSimpleName() + "_profile";
    private static final LLog LOG = LLogImpl.getLogger(StaticActivityProfile.class);

    private final int id;
    private final int nameResId;
    private final int imageResId;

    StaticActivityProfile(int identId, int nameResID, int imageID) {
        this.id = identId;
        this.nameResId = nameResID;
        this.imageResId = imageID;
    }

    @Override
    public int getValue() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    /**
     * @param intent could be null
     */
    public static StaticActivityProfile tryGetFromIntent(Intent intent) {
        StaticActivityProfile staticActivityProfile;

        if (intent == null) {
            LOG.e("Intent was NULL");
            staticActivityProfile = null;
        } else {
            // A missing extra yields -1, which matches no id, so the lookup ends in null with an
            // error logged.
            int actionEnumId = intent.getIntExtra(PROFILE_KEY, -1);
            staticActivityProfile = tryGetFromInt(actionEnumId);
        }
        return staticActivityProfile;
    }

    public static StaticActivityProfile tryGetFromInt(int staticActivityProfileId) {

        // Linear search by id: for example, 2 returns IN_ONE_PLACE and 3 returns null.
        for (StaticActivityProfile staticActivityProfile : StaticActivityProfile.values()) {
            if (staticActivityProfile.getValue() == staticActivityProfileId) {
                return staticActivityProfile;
            }
        }

        LOG.e("Unmapped index: " + staticActivityProfileId);
        return null;
    }

    public void encodeInto(Intent intent) {
        intent.putExtra(PROFILE_KEY, this.getValue());
    }

}
