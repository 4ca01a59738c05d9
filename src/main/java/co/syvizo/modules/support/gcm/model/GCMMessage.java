/*
 * Data holder for an incoming push message, filled by Jackson from JSON; because of the
 * annotation, unknown keys are skipped rather than failing the parse. Static helpers turn names
 * carried in a message into runtime targets by reflection: an activity class from a short name,
 * and an Android resource id from a field name. Lookup failures in the helpers are logged and
 * sent, and a fallback value is returned instead of an exception.
 */
package co.syvizo.modules.support.gcm.model;

import co.syvizo.R;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.support.gcm.GcmMessageType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GCMMessage {

    /**
     * Example: getLinkTargetClass("Main") loads co.syvizo.activity.MainActivity.
     */
    private static final String ACTIVITY_PREFIX = "co.syvizo.activity.";
    private static final String ACTIVITY_POSTFIX = "Activity";

    /**
     * Free-form extra key/value pairs from the payload.
     */
    private HashMap<String, String> data;

    private String message;
    private String messageActivity;
    private String messageIcon;
    private String messageUrl;
    private String title;

    /**
     * Jackson matches enum constants by name, so an unmatched type value causes a deserialization
     * error.
     */
    private GcmMessageType type;

    public HashMap<String, String> getData() {
        return data;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageActivity() {
        return messageActivity;
    }

    public void setMessageActivity(String messageActivity) {
        this.messageActivity = messageActivity;
    }

    public String getMessageIcon() {
        return messageIcon;
    }

    public void setMessageIcon(String messageIcon) {
        this.messageIcon = messageIcon;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GcmMessageType getType() {
        return type;
    }

    public void setType(GcmMessageType type) {
        this.type = type;
    }

    /**
     * The name is wrapped with the prefix and postfix. If no class matches, Exception.class is
     * returned, so callers must compare against it before using the result as an activity.
     */
    public static Class<?> getLinkTargetClass(String linkTargetName) {
        Class targetClass;

        try {
            targetClass = Class.forName(ACTIVITY_PREFIX + linkTargetName + ACTIVITY_POSTFIX);
        } catch (ClassNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
            targetClass = Exception.class; // Not nice, but avoids null
        }

        return targetClass;
    }

    /**
     * Resolves a field of R.string by name; a name such as "title" reads R.string.title.
     */
    public static int getStringResourceId(String resourceName) {
        return getResourceId(resourceName, R.string.class);
    }

    /**
     * Returns 0 when either argument is null or the field lookup fails; 0 is never a real Android
     * resource id, so callers can test for it.
     */
    public static int getResourceId(String resourceName, Class<?> resourceClass) {
        if (resourceName == null || resourceClass == null) return 0;
        int resourceId = 0;
        try {
            Field field = resourceClass.getField(resourceName);
            // R fields are static, so no instance is passed; Field.get boxes the int constant,
            // which the cast unboxes.
            resourceId = (Integer) field.get(null);
        } catch (NoSuchFieldException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IllegalArgumentException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return resourceId;
    }

    @Override
    @SuppressWarnings("StringBufferReplaceableByString")
    public String toString() {
        final StringBuilder sb = new StringBuilder("GCMMessage{");
        sb.append("data=").append(data);
        sb.append(", message='").append(message).append('\'');
        sb.append(", messageActivity='").append(messageActivity);
        sb.append('\'');
        sb.append(", messageIcon='").append(messageIcon).append('\'');
        sb.append(", messageUrl='").append(messageUrl).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
