/*
 * Enumerates the guide's decision points, grouped into an icons path and a monitoring path, each
 * with its answer options.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

public enum LSGuideDecicisionAnalytics {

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
    MONITORING_SEND_MAIL,
}
