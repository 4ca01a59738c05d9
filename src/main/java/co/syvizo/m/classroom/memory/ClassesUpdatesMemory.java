/*
 * Remembers which class ids were marked as updated, in a single enum instance shared across the
 * process. put records an id, wasUpdated and hadUpdates query the record, and forgetAll empties
 * it.
 */
package co.syvizo.m.classroom.memory;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashSet;
import java.util.Set;

public enum ClassesUpdatesMemory {

    packUpdates;

    private static final LLog LOG = LLogImpl.getLogger(ClassesUpdatesMemory.class);

    /**
     * Duplicate ids collapse, so putting the same id twice leaves one entry.
     */
    private Set<Integer> classIds = new HashSet<>();

    public void forgetAll() {
        LOG.v("forgetAll()");
        classIds.clear();
    }

    public String getLastUpdatesAsString() {
        LOG.v("getLastUpdatesAsString()");
        // For example, after put(3) and put(7) this returns something like "packUpdates.[3, 7]".
        // The element order follows the HashSet's iteration order.
        return name() + "." + classIds.toString();
    }

    public boolean hadUpdates() {
        LOG.v("hasUpdates()");
        return !classIds.isEmpty();
    }

    public void put(int classId) {
        LOG.v("put(" + classId + ")");
        classIds.add(classId);
    }

    public boolean wasUpdated(int classId) {
        boolean contains = classIds.contains(classId);
        LOG.v("wasUpdated(" + classId + ") == " + contains);
        return contains;

    }

}
