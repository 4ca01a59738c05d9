/*
 * Holds one immutable verification failure: the class of the checked object, the failing field and
 * its value, an optional second field and value for comparison checks, and a VerifyErrorType.
 * Instances come only from the two static factories, and neither sets a message, so errorMessage
 * stays null. getErrorLogString gives a one-line log form, and toString gives a field-by-field
 * dump.
 */
package co.syvizo.m.application.util.verify;

import co.syvizo.m.application.log.misc.UybStringBuilder;

/**
 * Little object that describes a verification error.
 */
public class VerifyError {

    public final String errorMessage;

    /**
     * The class of the object which failed the verification.
     */
    public final Class parentObjectClass;

    /**
     * The field which failed the verification.
     */
    public final  String fieldName;

    /**
     * The value of the field
     */
    public final  Object fieldValue;

    /**
     * additional field
     */
    public final  String rightFieldName;

    /**
     * addition field value
     */
    public final  Object rightValue;

    /**
     * And the error type
     */
    public final VerifyErrorType errorType;

    /**
     * parentObject must be non-null. Only its class is kept, and calling getClass on null throws
     * NullPointerException.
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

    private VerifyError(Object parentObject, String leftFieldName, Object leftValue, String rightFieldName, Object rightValue, String errorMessage, VerifyErrorType errorType) {
        this.errorMessage = errorMessage;
        this.parentObjectClass = parentObject.getClass();
        this.fieldName = leftFieldName;
        this.fieldValue = leftValue;
        this.rightFieldName = rightFieldName;
        this.rightValue = rightValue;
        this.errorType = errorType;
    }

    /**
     * For two-sided checks such as LEFT_GREATER or NOT_EQUAL. The long values are boxed to Long
     * when stored as Object.
     */
    public static VerifyError create(Object parentObject, String leftFieldName, long leftValue, String rightFieldName, long rightValue, VerifyErrorType errorType) {
        return new VerifyError(parentObject, leftFieldName, leftValue, rightFieldName, rightValue, null, errorType);
    }

    /**
     * Single-field form. rightFieldName and rightValue stay null, which getErrorLogString uses to
     * leave out the right side.
     */
    public static VerifyError create(Object parentObject, String fieldName, Object fieldValue, VerifyErrorType errorType) {
        return new VerifyError(parentObject, fieldName, fieldValue, null, errorType);
    }

    /**
     * Builds the class simple name, the field and its value, the right side only if rightFieldName
     * is set, then the message prefix if present and the error type. For example, class Foo with
     * start = 5, end = 3 and LEFT_GREATER gives "Foo.start = 5 | end = 3 | LEFT_GREATER".
     */
    public String getErrorLogString() {
        String oneLineErrorMessage = (errorMessage != null) ? errorMessage + " | " : "";
        oneLineErrorMessage += errorType.name();

        String rights = (rightFieldName != null) ? " | " + rightFieldName + " = " + rightValue : "";

        return parentObjectClass.getSimpleName() + "." + fieldName + " = " + fieldValue + rights + " | " + oneLineErrorMessage;
    }

    @Override
    public String toString() {
        // Lists all seven fields by name, with errorType placed before the right-hand fields. The
        // layout comes from UybStringBuilder.autoNewlines.
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();

        uybStringBuilder.append("errorMessage", this.errorMessage);
        uybStringBuilder.append("parentObjectClass", this.parentObjectClass);
        uybStringBuilder.append("fieldName", this.fieldName);
        uybStringBuilder.append("fieldValue", this.fieldValue);
        uybStringBuilder.append("errorType", this.errorType);
        uybStringBuilder.append("rightFieldName", this.rightFieldName);
        uybStringBuilder.append("rightValue", this.rightValue);

        return uybStringBuilder.toString();
    }
}
