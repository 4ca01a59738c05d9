/*
 * Enum of 32 selected HTTP status codes, each carrying its numeric code. forResponse maps a raw
 * code back to its constant.
 */
package co.syvizo.m.application.io.network;

/**
 * HTTP status codes the app tells apart; value is the numeric code.
 */
public enum HttpResponseCode {

    CONTINUE(100),
    OK(200), CREATED(201), ACCEPTED(202), NO_CONTENT(204), PARTIAL_CONTENT(206),
    MOVED_PERMANENTLY(301), FOUND(302), SEE_OTHER(303), NOT_MODIFIED(304), TEMPORARY_REDIRECT(307),
    BAD_REQUEST(400), UNAUTHORIZED(401), PAYMENT_REQUIRED(402), FORBIDDEN(403), NOT_FOUND(404),
    METHOD_NOT_ALLOWED(405), NOT_ACCEPTABLE(406), REQUEST_TIMEOUT(408), CONFLICT(409), GONE(410),
    PRECONDITION_FAILED(412), REQUEST_ENTITY_TOO_LARGE(413), UNSUPPORTED_MEDIA_TYPE(415),
    UNPROCESSABLE_ENTITY(422), TOO_MANY_REQUESTS(429),
    INTERNAL_SERVER_ERROR(500), NOT_IMPLEMENTED(501), BAD_GATEWAY(502), SERVICE_UNAVAILABLE(503),
    GATEWAY_TIMEOUT(504);

    public final int value;

    HttpResponseCode(int value) {
        this.value = value;
    }

    /**
     * @throws IllegalArgumentException for a code not listed here
     */
    public static HttpResponseCode forResponse(int code) {
        // Linear scan over values(). The codes are distinct, so at most one constant matches.
        // Example: 404 returns NOT_FOUND, while 418 matches nothing and reaches the throw.
        for (HttpResponseCode responseCode : values()) {
            if (responseCode.value == code) {
                return responseCode;
            }
        }
        throw new IllegalArgumentException("Unknown HTTP response code: " + code);
    }
}
