package co.syvizo.m.application.database.model;

public class ProhibitedFieldChangeException extends Exception {

    /**
     * Message parts start with " | ". For a null parentObject the class part is left out and
     * "parentObject null" is still written.
     */
    public ProhibitedFieldChangeException(Object parentObject, String key, Object valueNew, Object valueOld) {
        super(createMessage(parentObject, key, valueNew, valueOld));
    }

    private static String createMessage(Object parentObject, String key, Object valueNew, Object valueOld) {
        StringBuilder stringBuilder = new StringBuilder();

        if (parentObject != null) {
            stringBuilder.append(" | parentClass ").append(parentObject.getClass().getSimpleName());
        }

        stringBuilder.append(" | parentObject ").append(parentObject);
        stringBuilder.append(" | key ").append(key);
        stringBuilder.append(" | valueNew ").append(valueNew);
        stringBuilder.append(" | valueOld ").append(valueOld);

        return stringBuilder.toString();
    }
}
