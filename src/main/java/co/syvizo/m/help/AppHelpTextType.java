/*
 * Text slots a help entry maps to string resources, video link included.
 */
package co.syvizo.m.help;

public enum AppHelpTextType {

    TITLE,
    CONTENT,
    VIDEO,
    VIDEO_BUTTON_TEXT,

}
