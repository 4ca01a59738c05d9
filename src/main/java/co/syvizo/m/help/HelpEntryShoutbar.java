/*
 * Shoutbar help entry with its own texts, seen counter and an action taking a Context.
 */
package co.syvizo.m.help;

import android.content.Context;

public interface HelpEntryShoutbar extends HelpEntry {

    void incSeenShoutbar();

    int getStringResId(ShoutbarHelpTextType type);

    boolean hasString(ShoutbarHelpTextType type);

    void onAction(Context context);
}
