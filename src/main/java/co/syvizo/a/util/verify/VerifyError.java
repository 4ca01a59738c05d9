/*
 * Holds one failed check as fixed values: the parent's class, the field name and value, an
 * optional second field for comparisons, the error type and an optional message. Instances come
 * only from the two static factories, and both pass a null message. getErrorLogString turns an
 * instance into one readable log line.
 */
package co.syvizo.a.util.verify;

public class VerifyError {

    public final String errorMessage;
    public final Class parentObjectClass;
    public final String fieldName;
    public final String rightFieldName;
    public final Object fieldValue;
    public final Object rightValue;
    public final VerifyErrorType errorType;

    /**
     * Single-field form. The right side stays null, which getErrorLogString uses to leave out the
     * second field.
     */
    private VerifyError(Object parentObject, String fieldName, Object fieldValue, String errorMessage, VerifyErrorType errorType) {
        this.errorMessage = errorMessage;
        this.parentObjectClass = parentObject.getClass();
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.rightFieldName = null;
        this.rightValue = null;
        this.errorType = errorType;
    }

    /**
     * Two-field form used by comparison checks; the left field fills fieldName and fieldValue.
     */
    private VerifyError(Object parentObject, String leftFieldName, Object leftFieldValue, String rightFieldName, Object rightFieldValue, String errorMessage, VerifyErrorType errorType) {
        this.errorMessage = errorMessage;
        this.parentObjectClass = parentObject.getClass();
        this.fieldName = leftFieldName;
        this.fieldValue = leftFieldValue;
        this.rightFieldName = rightFieldName;
        this.rightValue = rightFieldValue;
        this.errorType = errorType;
    }

    /**
     * Example: parent class Round, field "a" = 5, right "b" = 3 and LEFT_GREATER give "Round.a = 5
     * | b = 3 | LEFT_GREATER". A null message adds nothing before the type name.
     */
    public String getErrorLogString() {
        String errorMessageToUse = "";

        if (errorMessage != null) {
            errorMessageToUse += errorMessage + " | ";
        }

        errorMessageToUse += this.errorType.name();

        String rightInfo = "";
        if (this.rightFieldName != null) {
            rightInfo = " | " + this.rightFieldName + " = " + this.rightValue;
        }

        return parentObjectClass.getSimpleName() + "." + this.fieldName + " = " + this.fieldValue + rightInfo + " | " + errorMessageToUse;
    }

    public static VerifyError create(Object parentObject, String key, Object value, VerifyErrorType errorType) {
        return new VerifyError(parentObject, key, value, null, errorType);
    }

    /**
     * The long values are autoboxed to Long when stored as Object fields.
     */
    public static VerifyError create(Object parentObject, String keyLeft, long givenValueLeft, String keyRight, long givenValueRight, VerifyErrorType errorType) {
        return new VerifyError(parentObject, keyLeft, givenValueLeft, keyRight, givenValueRight, null, errorType);
    }

}
