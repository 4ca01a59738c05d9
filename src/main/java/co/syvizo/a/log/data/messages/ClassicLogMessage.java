/*
 * Holds one log text and its level, which Jackson serializes along with the base message fields.
 * Each level method stores the text and level, stamps the time again through the base class, and
 * returns the same instance so a call can be chained or handed on. Calling a second level method
 * on one instance replaces the earlier text and level.
 */
package co.syvizo.a.log.data.messages;

import co.syvizo.a.log.data.LogLevelType;
import co.syvizo.a.log.data.messages.base.BaseLogMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClassicLogMessage extends BaseLogMessage {

    @JsonProperty
    private String message;

    @JsonProperty
    private LogLevelType level;
    private static boolean didWarn;

    public ClassicLogMessage(Class loggerClass) {
        super(loggerClass);
    }

    public ClassicLogMessage verbose(String msg) {
        return setContent(msg, LogLevelType.V);
    }

    public ClassicLogMessage debug(String msg) {
        return setContent(msg, LogLevelType.D);
    }

    public ClassicLogMessage info(String msg) {
        return setContent(msg, LogLevelType.I);
    }

    public ClassicLogMessage warn(String msg) {
        return setContent(msg, LogLevelType.W);
    }

    public ClassicLogMessage error(String msg) {
        return setContent(msg, LogLevelType.E);
    }

    /**
     * Calling initContent again moves the timestamp from construction time to the moment the
     * content was set. For example, a message built at 1000 ms and filled at 1250 ms carries 1250.
     */
    private ClassicLogMessage setContent(String content, LogLevelType level) {
        this.message = content;
        this.level = level;

        super.initContent();
        return this;
    }

    public String getMessage() {
        return message;
    }

    public LogLevelType getLevel() {
        return this.level;
    }

    @Override
    public String toString() {
        return "ClassicLogMessage{" +
                "message='" + message + '\'' +
                ", level=" + level +
                "} " + super.toString();
    }
}
