/*
 * Holds no members; the private constructor keeps it from being instantiated.
 */
package co.syvizo.advertisement.provider.response;

public final class ResponseUtil {
	
	 private ResponseUtil(){};

}
