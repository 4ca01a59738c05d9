/*
 * Maps numeric server error codes to named errors, with NONE as the result for any code not
 * listed.
 */
package co.syvizo.m.classroom.sync.misc;

public enum ClassServerError {

    NONE(-3),
    INVALID_CLASS_CODE(422)
    ;

    // **************************************************************************************
    // ** Constructor
    // **************************************************************************************

    public final int errorCode;

    ClassServerError(int errorCode) {
        this.errorCode = errorCode;
    }

    // **************************************************************************************
    // ** Methods
    // **************************************************************************************

    public static ClassServerError getError(int errorCode) {
        // Linear scan over the constants: 422 returns INVALID_CLASS_CODE, while 500 matches
        // nothing and falls through to NONE.
        for (ClassServerError value : values()) {
            if (value.errorCode == errorCode) {
                return value;
            }
        }

        return NONE;
    }

    public boolean is(int errorCode) {
        // Unknown codes map to NONE, so NONE.is(500) is true, just as NONE.is(-3) is.
        return  (this.errorCode == ClassServerError.getError(errorCode).errorCode);
    }

}
