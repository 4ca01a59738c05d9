/*
 * Typed response for leaving a class; adds nothing to BasicResponse.
 */
package co.syvizo.m.classroom.rest.join;

import co.syvizo.m.comm.rest.api.BasicResponse;

public class ClassLeaveRestResponse extends BasicResponse {
}
