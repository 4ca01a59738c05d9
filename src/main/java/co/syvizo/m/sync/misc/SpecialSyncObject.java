/*
 * Declares one method through which an object returns its JSON sync value.
 */
package co.syvizo.m.sync.misc;

public interface SpecialSyncObject {

    String getJsonSyncValue();
}
