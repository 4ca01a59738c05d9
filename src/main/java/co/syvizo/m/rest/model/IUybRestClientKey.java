/*
 * Contract for objects that expose an integer private-key id.
 */
package co.syvizo.m.rest.model;

public interface IUybRestClientKey
{
    int getPrivateKeyId();
}
