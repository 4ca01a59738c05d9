/*
 * Contract for objects that supply their own JSON value for synchronization.
 */
package co.syvizo.m.synchronization.interfaces;

public interface SpecialSyncObject {

    public String getJsonSyncValue();

}
