/*
 * Message-less marker exception reported when anonymous registration started during sync fails.
 */
package co.syvizo.m.synchronization.exceptions;

public class LateAnonRegInSyncFailException extends Exception {
}
