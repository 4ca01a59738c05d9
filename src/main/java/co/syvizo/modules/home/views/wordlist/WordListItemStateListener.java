/*
 * Callbacks a word-list row fires when its active, seen or learned flag changes.
 */
package co.syvizo.modules.home.views.wordlist;

public interface WordListItemStateListener {
    void onActiveStateChange(boolean active);
    void onAlreadySeenStateChange(boolean alreadySeen);
    void onLearnedStateChange(boolean learned);
}
