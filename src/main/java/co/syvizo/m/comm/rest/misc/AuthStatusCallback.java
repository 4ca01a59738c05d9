/*
 * Callback contract for reporting whether an authentication attempt succeeded or failed with a
 * server error.
 */
package co.syvizo.m.comm.rest.misc;

import co.syvizo.m.comm.rest.api.ServerError;

public interface AuthStatusCallback {
     void onSuccess();
     void onFailure(ServerError serverError);
     boolean waitForSpiceServerRequests();
}
