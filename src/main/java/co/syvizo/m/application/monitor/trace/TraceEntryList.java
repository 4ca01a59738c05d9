package co.syvizo.m.application.monitor.trace;

import java.util.ArrayList;

/**
 * An ArrayList of TraceEntry whose addIfNotNull silently skips null entries.
 */
public class TraceEntryList extends ArrayList<TraceEntry> {

    public void addIfNotNull(TraceEntry entry) {
        if (entry != null) {
            this.add(entry);
        }
    }
}
