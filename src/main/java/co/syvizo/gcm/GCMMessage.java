/*
 * Holds one push message as Jackson maps it from the JSON array: a type, optional notification
 * fields and a string map of type-specific data. Fields missing from the JSON stay null, which the
 * handlers check before use.
 */
package co.syvizo.gcm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

/**
 * Unknown JSON properties are skipped, so extra fields from the sender do not break mapping; an
 * unknown type name still fails enum mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GCMMessage {

    private GCM_MESSAGE_TYPE type;
    private String title;
    private String message;
    private String messageIcon;
    private String messageActivity;
    private String messageUrl;
    /**
     * Keys and values are strings, so each handler parses numbers and enum names itself; for
     * example, "versionCode": "42" is parsed to 42.
     */
    private HashMap<String, String> data;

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

    public GCM_MESSAGE_TYPE getType() {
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

    public void setType(GCM_MESSAGE_TYPE type) {
        this.type = type;
    }
}
