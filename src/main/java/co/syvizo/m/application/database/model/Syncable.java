package co.syvizo.m.application.database.model;

/**
 * Exposes the sync and device timestamps and the row id for synchronisation.
 */
public interface Syncable extends VerifiableObject {

    public long getSynchronizedAt();
    public void setSynchronizedAt(long synchronizedAt);

    public long getUpdatedAtDevice();
    public void setUpdatedAt_device(long updatedAtDevice);

    public int getId();
}
