/*
 * Counter flags for analytics events, kept per event category or per category and action pair.
 * Each method builds a numeric id with DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor, then hands the
 * read, increment or version lookup to StaticFlagHelper. Overloads without a version argument pass
 * NO_VERSION_FILTER. That turns off version matching on reads and passes -1 as the version when
 * setOrInc creates a new row.
 */
package co.syvizo.a.flags;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.database.model.CustomFlag;

public class StaticFlagHelperAnalytics {

    /**
     * A positive softwareVersion counts only a row whose stored version equals it; zero or below
     * matches any version.
     */
    public static boolean isSet(EventCategory category, int softwareVersion) {
        return getCount(category, softwareVersion) > 0;
    }

    public static long getCount(EventCategory category, int versionFilter) {
        return StaticFlagHelper.getCount(DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(category), versionFilter);
    }

    public static long getCount(EventCategory category) {
        return StaticFlagHelperAnalytics.getCount(category, StaticFlagHelper.NO_VERSION_FILTER);
    }

    /**
     * Example: a category with value 2 maps to row 10,002,000, the same row that a null action
     * gives.
     */
    public static void setOrInc(EventCategory category) {
        StaticFlagHelper.setOrInc(DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(category), StaticFlagHelper.NO_VERSION_FILTER);
    }

    /**
     * forVersion is stored on a new row; an existing row takes it only when it is positive.
     */
    public static void setOrInc(EventCategory category, int forVersion) {
        StaticFlagHelper.setOrInc(DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(category), forVersion);
    }

// ########## VERSIONING ##########

    /**
     * @return Returns softwareVersion for specific eventCategory. Returns StaticFlagHelper.NO_VERSION_RETURN_VALUE, if no version available.
     */
    public static int tryGetSoftwareVersion(EventCategory eventCategory) {
        // No version filter is applied, so the version of any existing row is returned; an absent
        // row or failed lookup gives -1.
        CustomFlag flag = StaticFlagHelper.tryGetFlag(DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory), StaticFlagHelper.NO_VERSION_FILTER);


        if (flag != null) {
            return flag.getSoftwareVersion();
        } else {
            return StaticFlagHelper.NO_VERSION_RETURN_VALUE;
        }
    }


// ########## ACTIONS ##########

    public static boolean isSet(EventCategory category, IAnalyticsEnumToInt action, int softwareVersion) {
        return getCount(category, action, softwareVersion) > 0;
    }

    public static long getCount(EventCategory category, IAnalyticsEnumToInt action, int versionFilter) {
        return StaticFlagHelper.getCount(DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(category, action), versionFilter);
    }

    /**
     * Counts across all versions; the three-argument overload restricts the check to one version.
     */
    public static boolean isSet(EventCategory category, IAnalyticsEnumToInt action) {
        return StaticFlagHelperAnalytics.getCount(category, action) > 0;
    }

    public static long getCount(EventCategory category, IAnalyticsEnumToInt action) {
        return StaticFlagHelperAnalytics.getCount(category, action, StaticFlagHelper.NO_VERSION_FILTER);
    }

    public static void setOrInc(EventCategory category, IAnalyticsEnumToInt action) {
        // Example: category 2 with action value 5 maps to row 10,002,005, separate from the
        // category-only row 10,002,000, while an action of value 0 shares that category-only row.
        StaticFlagHelper.setOrInc(DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(category, action), StaticFlagHelper.NO_VERSION_FILTER);
    }

    public static void setOrInc(EventCategory category, IAnalyticsEnumToInt action, int forVersion) {
        StaticFlagHelper.setOrInc(DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(category, action), forVersion);
    }

// ########## VERSIONING ##########

    /**
     * @return Returns softwareVersion for specific category. Returns StaticFlagHelper.NO_VERSION_RETURN_VALUE, if no version available.
     */
    public static int tryGetSoftwareVersion(EventCategory eventCategory, IAnalyticsEnumToInt action) {
        // Same lookup as the category-only overload, but for the row of this category and action
        // pair.
        CustomFlag flag = StaticFlagHelper.tryGetFlag(DynamicFlagKey.ANALYTICS_CATEGORY.getIdFor(eventCategory, action), StaticFlagHelper.NO_VERSION_FILTER);

        if (flag != null) {
            return flag.getSoftwareVersion();
        } else {
            return StaticFlagHelper.NO_VERSION_RETURN_VALUE;
        }
    }

}
