/*
 * Checked exception whose message lists the object, its class, the field key and the new and old
 * values, joined by " | " separators.
 */
package co.syvizo.m.database.model;

/**
 * An exception that is thrown when a field that must not change was changed
 */
public class ProhibitedFieldChangeException extends Exception {

    public ProhibitedFieldChangeException(Object parentObject, String key, Object valueNew, Object valueOld) {
        super(createMessage(parentObject, key, valueNew, valueOld));
    }

    private static String createMessage(Object parentObject, String key, Object valueNew, Object valueOld) {
        StringBuilder errorMessage = new StringBuilder();

        // The class part is added only for a non-null object, so with null the message starts " |
        // parentObject null"; values print through StringBuilder.append, so null shows as "null".
        if (parentObject != null) {
            errorMessage.append(" | parentClass ").append(parentObject.getClass().getSimpleName());
        }

        errorMessage.append(" | parentObject ").append(parentObject);
        errorMessage.append(" | key ").append(key);
        errorMessage.append(" | valueNew ").append(valueNew);
        errorMessage.append(" | valueOld ").append(valueOld);

        return errorMessage.toString();
    }
}
