/*
 * Holds one eagerly created instance whose entry list is filled from HelpEntrySimple.getAll at
 * construction. tryGetNotSeenInApp turns the first identifier never shown on the details screen
 * into an entry. When every identifier has been seen there, it reports that once.
 */
package co.syvizo.m.help;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.help.events.AllHelpSeenEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.List;

public class HelpEntryFactory {

    private static final LLog LOG = LLogImpl.getLogger(HelpEntryFactory.class, true);

    private static final HelpEntryFactory instance = new HelpEntryFactory();
    private final ArrayList<HelpEntrySimple> entries = new ArrayList<HelpEntrySimple>();

    private HelpEntryFactory() {
        entries.addAll(HelpEntrySimple.getAll());
    }

    public static HelpEntryFactory getInstance() {
        return instance;
    }

    public List<HelpEntrySimple> getEntries() {
        // Returns the internal list itself, so changes made through it are seen by every caller.
        return entries;
    }


    public HelpEntrySimple tryGetNotSeenInApp() {
        HelpEntryIdent entryIdent = HelpEntryIdent.tryGetNotSeenInApp();

        if (entryIdent == null) {
            final int entriesCount = HelpEntryIdent.values().length;
            final int entriesSeen = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.HELP_ALL_ENTRIES_SEEN_COUNT, 0);
            // The stored count makes the event fire once per identifier total. With 4 identifiers
            // and 0 stored, it sends and stores 4; later calls compare 4 to 4 and skip.
            if (entriesCount != entriesSeen) {
                new AllHelpSeenEvent(entriesCount).send();
                ProxyPreferences.setPreferenceInt(APP_PREFERENCE.HELP_ALL_ENTRIES_SEEN_COUNT, entriesCount);
            }
        }


        if (entryIdent != null) {
            HelpEntrySimple entrySimple = HelpEntrySimple.tryGetEntryFor(entryIdent);
            return entrySimple;
        } else {
            LOG.i("No entry found which was never seen in app");
            return null;
        }
    }
}
