// Stand-in for Fabric Answers' ContentViewEvent, which no package registry serves: keeps the
// content's name and type in memory for Answers to log.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    private String contentName;
    private String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * The content's name and type, for Answers' log line.
     */
    String describe() {
        return contentName + " (" + contentType + ")";
    }
}
