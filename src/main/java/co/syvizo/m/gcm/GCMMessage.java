/*
 * Plain data holder that Jackson fills from one element of the push payload's array, skipping
 * unknown JSON properties because of ignoreUnknown. GCMIntentService reads type to pick a worker.
 * The static helpers turn strings from a message into an activity class or an R.string resource id
 * by reflection. Lookup failures in those helpers are reported and answered with fallback values,
 * Exception.class or 0, instead of exceptions.
 */
package co.syvizo.m.gcm;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GCMMessage
{
    private static final String ACTIVITY_PREFIX = "co.syvizo.activity.";
    private static final String ACTIVITY_POSTFIX = "Activity";

    @JsonProperty
    private HashMap<String, String> data;
    @JsonProperty
    private String message;
    @JsonProperty
    private String messageActivity;
    @JsonProperty
    private String messageIcon;
    @JsonProperty
    private String messageUrl;
    @JsonProperty
    private String title;
    /**
     * Selects the worker in GCMIntentService. A message without a type makes handleMessage throw,
     * and that stops the rest of its batch.
     */
    @JsonProperty
    private GcmMessageType type;

    /**
     * Builds the class name as prefix + linkTarget + "Activity". For example, "Main" gives
     * "co.syvizo.activity.MainActivity". When no such class exists, the error is reported
     * and Exception.class is returned instead of null.
     */
    public static Class<?> getLinkTargetClass(String linkTarget) {
        String packageStringWithActivity = ACTIVITY_PREFIX + linkTarget + ACTIVITY_POSTFIX;
        try
        {
            return Class.forName(packageStringWithActivity);
        }
        catch (ClassNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
            return Exception.class;
        }
    }

    /**
     * Reads a public static field named resourceName from c and unboxes it as an int; for example
     * getResourceId("title", R.string.class) gives the value of R.string.title. It returns 0 when
     * either argument is null or the field is missing or inaccessible, and each such failure is
     * reported first.
     */
    public static int getResourceId(String resourceName, Class<?> c) {

        if ((null != resourceName) && (null != c))
        {
            try
            {
                Field idField = c.getField(resourceName);
                return (Integer) idField.get(null);
            }
            catch (NoSuchFieldException e)
            {
                ExceptionHandler.logAndSendException(e);
            }
            catch (IllegalArgumentException e)
            {
                ExceptionHandler.logAndSendException(e);
            }
            catch (IllegalAccessException e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return 0;
    }

    public static int getStringResourceId(String resourceName)
    {
        // Looks names up in R.string only, so a name that exists only under another resource type
        // gives 0 here.
        return getResourceId(resourceName, R.string.class);
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageActivity() {
        return messageActivity;
    }

    public String getMessageIcon() {
        return messageIcon;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getTitle() {
        return title;
    }

    public GcmMessageType getType() {
        return type;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageActivity(String messageActivity) {
        this.messageActivity = messageActivity;
    }

    public void setMessageIcon(String messageIcon) {
        this.messageIcon = messageIcon;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(GcmMessageType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Used in debug logs and in the exception text when a message has no type.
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
