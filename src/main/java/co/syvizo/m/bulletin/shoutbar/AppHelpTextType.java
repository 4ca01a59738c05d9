/*
 * Lists the three kinds of app help text parts: title, content and video.
 */
package co.syvizo.m.bulletin.shoutbar;

public enum AppHelpTextType
{
    TITLE,
    CONTENT,
    VIDEO
}
