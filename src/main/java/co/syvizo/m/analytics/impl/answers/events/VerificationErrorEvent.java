/*
 * Answers event describing one failed verification of a model object. Its name comes from the
 * model's sync entity type or, failing that, its class. Attributes hold the failing field and its
 * value, the error type, an optional second field with its value, and the database id when it is
 * positive.
 */
package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.util.verify.VerifyError;
import co.syvizo.m.synchronization.objects.SyncEntityType;

public class VerificationErrorEvent extends AnswersEventBase {

    private static final String FIELD_PREFIX = "F_";
    private static final String RIGHT_FIELD_PREFIX = "RF_";

    public static VerificationErrorEvent createFor(Object model, VerifyError verifyError) {
        return new VerificationErrorEvent(model, verifyError);
    }

    private VerificationErrorEvent(Object model, VerifyError verifyError) {
        // Only a static helper can supply the name here, because nothing else may run before the
        // super call.
        super(getEventName(model));

        trySetId(model);

        // Determine value of field
        String value = "NULL";
        if (verifyError.fieldValue != null) {
            // A null value is recorded as the text NULL so the attribute is always present;
            // concatenation accepts a value of any type.
            value = verifyError.fieldValue + "";
        }

        // The key embeds the field name, e.g. fieldName price gives the attribute F_price.
        super.putCustomAttribute(FIELD_PREFIX + verifyError.fieldName, value + "");
        super.putCustomAttribute("ErrorType", verifyError.errorType.name());


        // Set value of field two (if exists)
        if (verifyError.rightFieldName != null) {
            String rightValue = "NULL";
            if (verifyError.rightValue  != null) {
                rightValue = verifyError.rightValue + "";
            }

            super.putCustomAttribute(RIGHT_FIELD_PREFIX + verifyError.rightFieldName, rightValue + "");
        }
    }

    private static String getEventName(Object model) {
        String preName = "VEE_";

        // Gives VEE_ plus the SyncEntityType name, or VEE_ plus the simple class name when
        // fromObject returns None.
        SyncEntityType syncEntityType = SyncEntityType.fromObject(model);
        if (syncEntityType != SyncEntityType.None) {
            return preName + syncEntityType.name();
        } else {
            String className = model.getClass().getSimpleName();
            return preName + className;
        }
    }

    private void trySetId(Object model) {
        int id = -1;

        if (model instanceof AbstractModelParent) {
            id = ((AbstractModelParent) model).getId();
        }

        // Only positive ids are written; objects that are not AbstractModelParent keep -1 and,
        // like id 0, add no DB_Id attribute.
        if (id > 0) {
            super.putCustomAttribute("DB_Id", id + "");
        }
    }

}
