/*
 * Int-coded load and launcher actions whose ids cluster in decades: 2 to 5 and 11 to 19, 30 to 35,
 * 40 to 42, 50 to 55, and 60 to 63. getEnumId encodes a constant, and fromInt maps an id back.
 * Unlike most of its siblings, fromInt returns a raw Enum, so callers must cast to LoadAction.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum LoadAction implements IntEnum {

    NOT_SET(0),

    ISSUE_NOTIFICATION_SHOWN(2),

    ADDON_INSTALL(3),
    ADDON_UNINSTALL(4),

    FAILED_SANITY_CHECK(5),
    EVERYTHING_OK(11),

    RECREATE_SEMPERFIED(12),

    GUIDE(13),

    RESTORE_ORIGINAL(14),

    OPEN_TROUBLE_OPTIONS_BY_USER(15),

    FEEDBACK(16),

    MONITORING_THREAD_CRASH(17),

    MONITORING_START_BUT_ADDON_NOT_INSTALLED(18),

    NO_PROCESS_THREAD_SUPPORT(19),

    LAUNCHER_ICON_REPAIR(30),
    DISABLED_SHORTCUT_CLICK(31),

    APP_OR_LAUNCHER_NOT_INSTALLED(32),

    ALIAS_CLASS_DIFFERENCE(33),
    OWN_CLASS_AS_ALIAS(34),
    ALIAS_CLASS_PARSE_FAIL(35),

    VARIANT_SWITCH(40),
    VARIANT_SWICH_ROLLBACK(41),
    VARIANT_INIT(42),

    NO_ICON_ORGINAL_SHORTCUT(50),
    NO_ICON_SEMPERFIED_SHORTCUT(51),


    INSTALL_SHORTCUT(52),
    INSTALL_SHORTCUT_NOT_UNINSTALLED(53),

    UNINSTALL_SHORTCUT(54),
    UNINSTALL_SHORTCUT_NOT_INSTALLED(55),

    UPDATE(60),
    SET_VARIANT(61),

    BEST_VARIANT(62),
    ERROR_ON_CREATE(63)
    ;



    private static final LLog LOG = LLogImpl.getLogger(LoadAction.class);

    /**
     * The id lives in an instance field named value. It is set only by the constructor, so each
     * constant keeps the id it was declared with.
     */
    private int value;
    LoadAction(int value) {
        this.value = value;
    }


    /**
     * The return type is Enum, not LoadAction, so the result needs a cast such as (LoadAction)
     * LoadAction.fromInt(52) to reach INSTALL_SHORTCUT.
     */
    public static Enum fromInt(int i) {

        // Each call walks the values() array, which holds all 33 constants, and returns the first
        // constant whose id equals i.
        for(LoadAction action : LoadAction.values()) {
            if(action.getEnumId() == i) {
                return action;
            }
        }

        // Gaps such as 6 to 10, 20 to 29 or 43 to 49 fall through to here: they are logged and
        // null is returned.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return value;
    }

}
