/*
 * Typed response for a class update; adds nothing to BasicResponse.
 */
package co.syvizo.m.classroom.rest.update;

import co.syvizo.m.comm.rest.api.BasicResponse;

public class ClassUpdateRestResponse extends BasicResponse {
}
