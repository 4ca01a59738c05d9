package co.syvizo.m.synchronization.interfaces;

import co.syvizo.m.application.database.model.Syncable;

/**
 * A {@link Syncable} that additionally provides readable sync info.
 */
public interface SyncableExtended extends Syncable
{

    /**
     * @return User-readable debug info about this syncable.
     */
    String toSyncInfoString();

}
