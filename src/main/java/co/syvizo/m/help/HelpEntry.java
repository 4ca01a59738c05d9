/*
 * Per-location seen counter shared by in-app and shoutbar help entries.
 */
package co.syvizo.m.help;

public interface HelpEntry {

    void markSeen(HelpLocation location);

    long getSeenCount(HelpLocation location);

}
