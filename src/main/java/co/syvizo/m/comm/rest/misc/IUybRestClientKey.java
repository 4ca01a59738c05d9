/*
 * Exposes the numeric private key id of a REST client key.
 */
package co.syvizo.m.comm.rest.misc;

public interface IUybRestClientKey {
    int getPrivateKeyId();
}
