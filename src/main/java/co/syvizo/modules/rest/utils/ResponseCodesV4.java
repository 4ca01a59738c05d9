package co.syvizo.modules.rest.utils;

/**
 * This class was build to handle response codes of the V4 api in a general manner
 */
public class ResponseCodesV4 {

    public static final int OK = 200;
    public static final int NO_CONTENT = 204;
    public static final int NOT_MODIFIED = 304;
    public static final int NOT_FOUND = 404;
    public static final int SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;


    /**
     * Only 404, 500 and 502 count as errors. Every other code returns false, including other 4xx
     * and 5xx codes.
     */
    public static boolean isErrorResponse(int responseCode) {

        boolean isError = false;

        switch (responseCode) {
            case NOT_FOUND:
            case SERVER_ERROR:
            case BAD_GATEWAY:
                isError = true;
                break;
        }

        return isError;
    }



}
