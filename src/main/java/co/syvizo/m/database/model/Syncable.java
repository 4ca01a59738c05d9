package co.syvizo.m.database.model;

/**
 * Base interface for all objects that should be synced.
 */
public interface Syncable extends VerifiableObject {

    /**
     * Device and DeviceOS get this id from SequentialModelParent.
     */
    public int getId();

    public long getSynchronizedAt();

    public void setSynchronizedAt(long updatedAt);

    public long getUpdatedAtDevice();

    public void setUpdatedAt_device(long updatedAtDevice);
}
