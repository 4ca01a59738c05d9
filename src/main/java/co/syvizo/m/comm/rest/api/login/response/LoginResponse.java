package co.syvizo.m.comm.rest.api.login.response;

import co.syvizo.m.comm.rest.api.base.RegisterResponseBase;

/**
 * Reply to a login: the user's server id and private key, as for a registration.
 */
public class LoginResponse extends RegisterResponseBase {

}
