/*
 * Converts objects to JSON text and back through one shared, statically configured Jackson
 * ObjectMapper. I/O errors are turned into a fallback object or an error string instead of being
 * thrown.
 */
package co.syvizo.m.application.io;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.StringWriter;

public class JsonHelper {

    private static final ObjectMapper mapper;

    /** static init */
    static {
        mapper = new ObjectMapper();
        // With auto-detection set to NONE for all accessors, only members carrying an explicit
        // Jackson annotation such as @JsonProperty are read or written. Turning off
        // FAIL_ON_EMPTY_BEANS makes an object without any such member serialize as {} instead of
        // failing.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    public String toString(Object object) {
        return toString(object, object.getClass());
    }

    /**
     * Jackson's parse errors are IOExceptions, so malformed JSON ends up in
     * errorObjectCreator.create, and that value is returned in place of an exception.
     */
    public <T> T fromString(String json, ErrorObjectCreator<T> errorObjectCreator) {
        try {
            JsonParser parser = mapper.getFactory().createJsonParser(json);
            return parser.readValueAs(errorObjectCreator.getTargetClass());

        } catch (IOException e) {
            return errorObjectCreator.create(e);
        }
    }

    /**
     * logClass only picks the logger that a failure is written to. A null object gives "" and a
     * failed write gives an "ERROR: ..." text, so the result is not always valid JSON.
     */
    public String toString(Object object, Class logClass) {

        if (object == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL object cant be serialized"));
            return "";
        }

        StringWriter writer = new StringWriter();
        try {
            mapper.writeValue(writer, object);

        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            LLog logger = LLogImpl.getLogger(logClass);
            logger.e(e + " | " + object.getClass() + " | " + object);

            return "ERROR: " + e.toString() + " for " + object.getClass();
        }
        return writer.toString();
    }

    public interface ErrorObjectCreator<T> {

        T create(Exception e);
        Class<T> getTargetClass();
    }
}
