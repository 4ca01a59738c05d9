/*
 * Serializes objects to JSON and parses JSON back with one shared Jackson ObjectMapper, configured
 * once in the static block. Parse failures go to an ErrorObjectCreator, which also supplies the
 * target class. Serialization failures are logged and reported instead of thrown.
 */
package co.syvizo.a.io;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.StringWriter;

public class JsonHelper {

    private static final ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
        // With auto-detection off for every accessor, only members that carry Jackson annotations
        // are read or written.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        // Lets an object with no visible properties serialize as {} instead of failing.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    public <T> T fromString(String encodedObject, ErrorObjectCreator<T> errorObjectCreator) {
        try {
            return mapper.getFactory().createJsonParser(encodedObject).readValueAs(errorObjectCreator.getTargetClass());
        } catch (IOException e) {
            // Only IOException reaches the creator; Jackson's parse and mapping exceptions are
            // subclasses of it.
            return errorObjectCreator.create(e);
        }
    }

    public String toString(Object someObject) {
        // For null, JsonHelper.class is passed as the logger class, and the overload below rejects
        // the null.
        return toString(someObject, someObject != null ? someObject.getClass() : JsonHelper.class);
    }

    public String toString(Object someObject, Class logger) {
        if(someObject == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL object cant be serialized"));
            return "";
        } else {
            StringWriter writer = new StringWriter();

            try {
                mapper.writeValue(writer, someObject);
            } catch (IOException e) {
                ExceptionHandler.logAndSendException(e);
                LLogImpl.getLogger(logger).e(e + " | " + someObject.getClass() + " | " + someObject);
                // On failure, callers get this marker text, not JSON.
                return "ERROR: " + e.toString() + " for " + someObject.getClass();
            }

            return writer.toString();
        }
    }

    public interface ErrorObjectCreator<T> {
        T create(Exception e);

        Class<T> getTargetClass();
    }

}
