/*
 * Concrete registration response that adds nothing to RegisterResponseBase.
 */
package co.syvizo.m.comm.rest.api.base;

public class RegisterResponse extends RegisterResponseBase {

}
