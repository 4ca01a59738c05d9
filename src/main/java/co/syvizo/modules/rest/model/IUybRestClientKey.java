/*
 * Gives access to the numeric id of a rest client private key.
 */
package co.syvizo.modules.rest.model;

public interface IUybRestClientKey {

    int getPrivateKeyId();
}
