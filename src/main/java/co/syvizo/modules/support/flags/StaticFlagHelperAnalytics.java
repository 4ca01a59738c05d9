/*
 * Counts analytics events as persistent flags: each event category, optionally combined with an
 * action type, is turned into an integer key by DynamicFlagKey.ANALYTICS_CATEGORY and then passed
 * to StaticFlagHelper to read, increment or look up its stored version. Category-only calls build
 * the key with action value 0, so they share a row with any action whose value is 0.
 */
package co.syvizo.modules.support.flags;

import co.syvizo.database.model.CustomFlag;
import co.syvizo.modules.analytics.tracers.misc.EventCategory;
import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;

public class StaticFlagHelperAnalytics {


    //region Methoden für nicht spezifische Action

    public static boolean isSet(EventCategory eventCategory, int forVersion) {
        // The version filter applies only when forVersion is above zero.
        return getCount(eventCategory, forVersion) > 0;
    }

    public static long getCount(EventCategory eventCategory) {
        return getCount(eventCategory, StaticFlagHelper.NO_VERSION_FILTER);
    }

    public static long getCount(EventCategory eventCategory, int forVersion) {
        // Category value 2 gives key 10,002,000.
        int key = DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory);
        return StaticFlagHelper.getCount(key, forVersion);
    }

    public static void setOrInc(EventCategory eventCategory) {
        int key = DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory);
        // Without a version the row is created with version -1, and later increments leave its
        // version unchanged.
        StaticFlagHelper.setOrInc(key, StaticFlagHelper.NO_VERSION_FILTER);
    }

    public static void setOrInc(EventCategory eventCategory, int forVersion) {
        int key = DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory);
        StaticFlagHelper.setOrInc(key, forVersion);
    }


    /**
     * Reads the row without version filtering; returns NO_VERSION_RETURN_VALUE, -1, when no row
     * exists, which equals the version stored by rows created through the unversioned setOrInc.
     */
    public static int tryGetSoftwareVersion(EventCategory eventCategory) {
        int key = DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory);
        CustomFlag flag = StaticFlagHelper.tryGetFlag(key, StaticFlagHelper.NO_VERSION_FILTER);

        int version = StaticFlagHelper.NO_VERSION_RETURN_VALUE;
        if (flag != null) {
            version = flag.getSoftwareVersion();
        }

        return version;
    }

    //endregion

    //region Methoden für spezifische Action

    public static boolean isSet(EventCategory eventCategory, IAnalyticsEnumToInt actionType, int forVersion) {
        return getCount(eventCategory, actionType, forVersion) > 0;
    }

    /**
     * Counts across all versions.
     */
    public static boolean isSet(EventCategory eventCategory, IAnalyticsEnumToInt actionType) {
        return getCount(eventCategory, actionType) > 0;
    }

    public static long getCount(EventCategory eventCategory, IAnalyticsEnumToInt actionType) {
        return getCount(eventCategory, actionType, StaticFlagHelper.NO_VERSION_FILTER);
    }

    public static long getCount(EventCategory eventCategory, IAnalyticsEnumToInt actionType, int forVersion) {
        // Category 2 with action value 7 gives 10,002,007; action values must stay within 0 to
        // 999, or the key falls into another category's range.
        int key = DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory, actionType);
        return StaticFlagHelper.getCount(key, forVersion);
    }

    public static void setOrInc(EventCategory eventCategory, IAnalyticsEnumToInt actionType) {
        int key = DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory, actionType);
        StaticFlagHelper.setOrInc(key, StaticFlagHelper.NO_VERSION_FILTER);
    }

    public static void setOrInc(EventCategory eventCategory, IAnalyticsEnumToInt actionType, int forVersion) {
        int key = DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory, actionType);
        StaticFlagHelper.setOrInc(key, forVersion);
    }

    /**
     * Same as the category-only variant, but for the category-and-action key.
     */
    public static int tryGetSoftwareVersion(EventCategory eventCategory, IAnalyticsEnumToInt actionType) {
        int key = DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory, actionType);
        CustomFlag flag = StaticFlagHelper.tryGetFlag(key, StaticFlagHelper.NO_VERSION_FILTER);

        int version = StaticFlagHelper.NO_VERSION_RETURN_VALUE;
        if (flag != null) {
            version = flag.getSoftwareVersion();
        }

        return version;
    }

    //endregion
}
