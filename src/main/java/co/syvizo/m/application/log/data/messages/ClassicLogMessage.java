/*
 * Holds one log entry's level and text on top of the base message's timestamp, logger name and
 * device. A caller constructs it with the logger class, then calls debug, error, info, verbose or
 * warn. Each of these funnels into setContent and returns the same object, so building and filling
 * can be chained.
 */
package co.syvizo.m.application.log.data.messages;

import co.syvizo.m.application.log.data.LogLevelType;
import co.syvizo.m.application.log.data.messages.base.BaseLogMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClassicLogMessage extends BaseLogMessage
{
    /**
     * Stays null, like message, until one of the level methods has run.
     */
    @JsonProperty
    private LogLevelType level;

    @JsonProperty
    private String message;

    public ClassicLogMessage(Class loggerClass)
    {
        super(loggerClass);
    }

    /**
     * Re-stamps the timestamp through initContent, so it records when content was set rather than
     * when the object was built; new ClassicLogMessage(A.class).warn("x") ends with level W, whose
     * getValue() is 2.
     */
    private ClassicLogMessage setContent(String message, LogLevelType level)
    {
        this.message = message;
        this.level = level;

        super.initContent();

        return this;
    }

    public ClassicLogMessage debug(String message)
    {
        return setContent(message, LogLevelType.D);
    }

    public ClassicLogMessage error(String message)
    {
        return setContent(message, LogLevelType.E);
    }

    public LogLevelType getLevel()
    {
        return level;
    }

    public String getMessage()
    {
        return message;
    }

    public ClassicLogMessage info(String message)
    {
        return setContent(message, LogLevelType.I);
    }

    @Override
    public String toString() {
        return "ClassicLogMessage{" +
                "message='" + message + '\'' +
                ", level=" + level +
                "} " + super.toString();
    }

    public ClassicLogMessage verbose(String message)
    {
        return setContent(message, LogLevelType.V);
    }

    public ClassicLogMessage warn(String message)
    {
        return setContent(message, LogLevelType.W);
    }
}
