/*
 * One constant per update step run by AuthorContentKindFixer.fix.
 */
package co.syvizo.m.getpacks.tasks.pack.fix;

public  enum  FixTimings {
    OPTIONS_CONTENT,
    OPTIONS_AUTHOR,
    ITEMS_CONTENT,
    ITEMS_AUTHOR,
}
