package co.syvizo.m.classroom.sync.requests.merge;

import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

/**
 * One step of a class merge. Its returned class is passed on to the next step.
 */
public interface MergeTask {

    /**
     * Merges one aspect of the given server-class into the given client class.
     */
    SemperClass merge(SemperClass sc, ServerClassObject serverClass) throws MergeFailedException;
}
