/*
 * Lists the two kinds of shoutbar help text parts: title and content.
 */
package co.syvizo.m.bulletin.shoutbar;

public enum ShoutbarHelpTextType
{
    TITLE,
    CONTENT
}
