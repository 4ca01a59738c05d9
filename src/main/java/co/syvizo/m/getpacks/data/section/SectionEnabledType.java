package co.syvizo.m.getpacks.data.section;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum SectionEnabledType {

    /**
     * Every {@link co.syvizo.m.getpacks.data.core.Pack} in the {@link co.syvizo.m.getpacks.data.section.Section}
     * has a {@link co.syvizo.m.getpacks.data.core.PackSelection} with active = true
     */
    ALL_ENABLED,

    /**
     * Not all {@link co.syvizo.m.getpacks.data.core.Pack}s have a {@link co.syvizo.m.getpacks.data.core.PackSelection}
     * with active = true.
     * At least one {@link co.syvizo.m.getpacks.data.core.Pack} has a {@link co.syvizo.m.getpacks.data.core.PackSelection}
     */
    MIXED,

    /**
     * Every {@link co.syvizo.m.getpacks.data.core.Pack} in the {@link co.syvizo.m.getpacks.data.section.Section}
     * has a {@link co.syvizo.m.getpacks.data.core.PackSelection} with active = false
     */
    ALL_DISABLED;

    private static final LLog LOG = LLogImpl.getLogger(SectionEnabledType.class, true);

    /**
     * The first argument is true when any pack is enabled, the second when any pack is disabled,
     * as Section.getEnabledType passes them.
     */
    public static SectionEnabledType fromPackEnabledSettings(boolean areAllPacksEnabled, boolean areAllPacksDisabled) {
        LOG.v("fromPackEnabledSettings");
        LOG.v("isAnyPackEnabled = " + areAllPacksEnabled);
        LOG.v("isAnyPackDisabled = " + areAllPacksDisabled);

        // This check must come first; otherwise the ALL_ENABLED branch would also catch the mixed
        // case.
        if (areAllPacksEnabled && areAllPacksDisabled) {
            LOG.v("return " + MIXED.name());
            return MIXED;
        } else if (areAllPacksEnabled) {
            LOG.v("return " + ALL_ENABLED.name());
            return ALL_ENABLED;
        } else {
            // Also reached when both are false, i.e. for a section with no packs.
            LOG.v("return " + ALL_DISABLED.name());
            return ALL_DISABLED;
        }
    }
}
