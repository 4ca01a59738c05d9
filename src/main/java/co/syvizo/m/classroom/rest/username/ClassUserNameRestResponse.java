/*
 * Counts the reply as a success only when its server status code maps to the same value as HTTP
 * OK.
 */
package co.syvizo.m.classroom.rest.username;

import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.comm.rest.api.BasicResponse;

public class ClassUserNameRestResponse extends BasicResponse {
    @Override
    public boolean wasSuccess() {
        HttpResponseCode code = HttpResponseCode.forResponse(this.serverStatusCode);
        return code.value == HttpResponseCode.OK.value;
    }
}
