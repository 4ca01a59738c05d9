/*
 * Exposes the id of the private key held by a rest client key.
 */
package co.syvizo.m.application.rest.model;

public interface IUybRestClientKey {
    public int getPrivateKeyId();
}
