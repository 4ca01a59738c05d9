/*
 * In-app help entry with per-type text resources and a details counter.
 */
package co.syvizo.m.help;

public interface HelpEntryInApp extends HelpEntry {

    int getStringResId(AppHelpTextType type);

    void incSeenDetails();
}
