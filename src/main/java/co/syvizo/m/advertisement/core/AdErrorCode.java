/*
 * Maps the integer error codes from ad load failures to named constants, with a fallback for any
 * value not in the list.
 */
package co.syvizo.m.advertisement.core;

public enum AdErrorCode
{
    ERROR_CODE_UNKNOWN(-1),
    ERROR_CODE_INTERNAL_ERROR(0),
    ERROR_CODE_INVALID_REQUEST(1),
    ERROR_CODE_NETWORK_ERROR(2),
    ERROR_CODE_NO_FILL(3);

    private final int errorCode;

    AdErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Linear search over the five constants. An unmatched code such as 7 returns
     * ERROR_CODE_UNKNOWN, and so does -1 itself.
     */
    public static AdErrorCode byCode(int errorCode)
    {
        for(AdErrorCode current: values())
        {
            if(errorCode == current.errorCode)
            {
                return current;
            }
        }

        return ERROR_CODE_UNKNOWN;
    }
}
