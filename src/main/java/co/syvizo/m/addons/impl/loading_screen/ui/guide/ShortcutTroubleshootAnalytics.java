package co.syvizo.m.addons.impl.loading_screen.ui.guide;

/**
 * Enum to collect information about what the user was doing in the troubleshooting screens.
 */
public enum ShortcutTroubleshootAnalytics {

    /**
     * Each constant names one guide button choice and is passed to logGuideButtonAnalytics when
     * that choice is made.
     */
    ICONS_ARE_SEMPER,
    ICONS_SOMETHING_ELSE,
    ICONS_RECREATE_YES,
    ICONS_RECREATE_NO,
    ICONS_DISABLE_ADDON,
    ICONS_SEND_MAIL,
    ICONS_TURNON_MONITORING_YES,
    ICONS_TURNON_MONITORING_NO,

    MONITORING_FALSE_POSITIVE,
    MONITORING_NO_LOADINGSCREEN,
    MONITORING_SOMETHING_ELSE,
    MONITORING_TURNON_SHORTCUTS_YES,
    MONITORING_DISABLE_ADDON,
    MONITORING_SEND_MAIL;
}
