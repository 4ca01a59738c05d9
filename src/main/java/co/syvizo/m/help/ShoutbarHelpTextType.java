/*
 * Selects which shoutbar string, the title or the content, a help entry returns.
 */
package co.syvizo.m.help;

public enum ShoutbarHelpTextType {
    TITLE,
    CONTENT,
}
