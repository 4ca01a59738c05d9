package co.syvizo.a.gcm.model;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.gcm.GcmMessageType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

/**
 * GCM message
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GCMMessage {

    /**
     * General message data
     */
    @JsonProperty
    private HashMap<String, String> data;

    /**
     * The message of the notification
     */
    @JsonProperty
    private String message;

    /**
     * Redirecting activity for notifications
     */
    @JsonProperty
    private String messageActivity;

    /**
     * Icon for the notification as string can be used as id
     */
    @JsonProperty
    private String messageIcon;

    /**
     * Redirect by an URL (web url or deep link)
     */
    @JsonProperty
    private String messageUrl;

    /**
     * Title for the notification
     */
    @JsonProperty
    private String title;

    /**
     * Message type (Muste be uppercase!)
     */
    @JsonProperty
    private GcmMessageType type;

    /**
     * The class name is prefix + activityName + postfix, e.g. "Settings" gives
     * "co.syvizo.activity.SettingsActivity".
     */
    private static final String ACTIVITY_PREFIX = "co.syvizo.activity.";
    private static final String ACTIVITY_POSTFIX = "Activity";

    /**
     * Will get the Class or Exception if not found
     * @param activityName Name of the activity
     * @return Returns the found class or Exception.class in error cas
     */
    public static Class<?> getLinkTargetClass(String activityName) {
        // On failure this returns Exception.class rather than null, so callers must compare
        // against that sentinel.
        try {
            return Class.forName(ACTIVITY_PREFIX + activityName + ACTIVITY_POSTFIX);
        } catch (ClassNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
            return Exception.class;
        }
    }

    /**
     * Looks up an R.string field by its name. Returns 0 when the name is null or unknown.
     */
    public static int getStringResourceId(String resourceName)
    {
        return getResourceId(resourceName, R.string.class);
    }

    /**
     * Reads a public static field by reflection. get(null) works only because R fields are static.
     * Returns 0, which is never a valid Android resource id, for null arguments or a missing
     * field.
     */
    public static int getResourceId(String resourceName, Class<?> entityClass) {

        int result = 0;

        try {
            if (resourceName != null && entityClass != null) {
                // A field that is not an Integer throws ClassCastException, which these catches do
                // not handle.
                result = (Integer) entityClass.getField(resourceName).get(null);
            }
        } catch (NoSuchFieldException nsf) {
            ExceptionHandler.logAndSendException(nsf);
        } catch (IllegalArgumentException iae) {
            ExceptionHandler.logAndSendException(iae);
        } catch (IllegalAccessException iae) {
            ExceptionHandler.logAndSendException(iae);
        }

        return result;
    }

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

    @Override
    public String toString() {
        return "GCMMessage{" +
                "data=" + data +
                ", message='" + message + '\'' +
                ", messageActivity='" + messageActivity + '\'' +
                ", messageIcon='" + messageIcon + '\'' +
                ", messageUrl='" + messageUrl + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                '}';
    }
}
