/*
 * List of help entries that picks the one least seen at a location.
 */
package co.syvizo.m.help;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HelpEntryList extends ArrayList<HelpEntrySimple> {

    public HelpEntrySimple tryGetSuitable(final HelpLocation location) {
        // Sorts this list itself by ascending seen count at the location; the stable sort keeps
        // list order on ties. Index 0 is then the least seen entry, or null when the list is
        // empty.
        Collections.sort(this, new Comparator<HelpEntryShoutbar>() {
            @Override
            public int compare(HelpEntryShoutbar lhs, HelpEntryShoutbar rhs) {

                long countLeft = lhs.getSeenCount(location);
                long countRight = rhs.getSeenCount(location);

                long diff = countLeft - countRight;
                return (int) diff;
            }
        });

        if (this.size() > 0) {
            return this.get(0);
        } else {
            return null;
        }
    }


}
