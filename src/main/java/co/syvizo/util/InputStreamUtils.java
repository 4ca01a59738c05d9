/*
 * Turns an InputStream into a String, a map of strings, a nested map or a typed object, using
 * Jackson for the JSON cases. Every failure is reported to ExceptionHandler instead of being
 * thrown, and a fallback is returned: the partial text, an empty map, or null for objects. The
 * overloads without a mapper argument all use one shared static ObjectMapper.
 */
package co.syvizo.util;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * A couple of util methods, which work with InputStreams
 */
public final class InputStreamUtils {

  /**
   * Shared by every overload that takes no mapper, so any configuration added here affects all of
   * them.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private InputStreamUtils() {
  }

  public static String convertToString(InputStream response) {
    // InputStreamReader without a charset decodes with the platform default charset.
    BufferedReader reader = new BufferedReader(new InputStreamReader(response));

    StringBuilder sb = new StringBuilder();
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        // Every line, the last one included, gets a trailing "\n", and readLine strips "\r\n" too;
        // input "a\r\nb" becomes "a\nb\n".
        sb.append(line + "\n");
      }
    } catch (IOException e) {
      // On a read error the text read so far is returned.
      ExceptionHandler.logAndSendException(e);
    }

    return sb.toString();
  }

  public static void closeStream(InputStream is) {
    if (is != null) {
      // closeQuietly swallows any IOException from closing.
      IOUtils.closeQuietly(is);
    }
  }

  public static Map<String, String> convertResponseToMap(InputStream response) {
    return convertResponseToMap(response, MAPPER);
  }

  public static Map<String, String> convertResponseToMap(InputStream response, ObjectMapper mapper) {
    try {
      //convert JSON string to Map
      return mapper.readValue(
          response, mapper.getTypeFactory().constructMapType(Map.class, String.class, String.class));
    } catch (JsonParseException e) {
      ExceptionHandler.logAndSendException(e);
    } catch (JsonMappingException e) {
      ExceptionHandler.logAndSendException(e);
    } catch (IOException e) {
      ExceptionHandler.logAndSendException(e);
    }
    // An empty map is returned rather than null, so callers cannot tell a failure from an empty
    // JSON object.
    return new HashMap<String, String>();
  }

  public static Map<String, Object> convertResponseToDeepMap(InputStream response) {
    return convertResponseToDeepMap(response, MAPPER);
  }

  public static Map<String, Object> convertResponseToDeepMap(InputStream response, ObjectMapper mapper) {
    try {
      // Nested JSON comes back as Jackson's default types: maps for objects, lists for arrays, and
      // boxed numbers, strings and booleans.
      return mapper.readValue(
          response, new TypeReference<HashMap<String, Object>>() {});
    } catch (JsonParseException e) {
      ExceptionHandler.logAndSendException(e);
    } catch (JsonMappingException e) {
      ExceptionHandler.logAndSendException(e);
    } catch (IOException e) {
      ExceptionHandler.logAndSendException(e);
    }
    return new HashMap<String, Object>();
  }

  public static <T> T convertResponseToObject(InputStream response, Class<T> clazz) {
    return convertResponseToObject(response, MAPPER, clazz);
  }

  public static <T> T convertResponseToObject(InputStream response, ObjectMapper mapper, Class<T> clazz) {
    // Stays null if parsing fails, so callers must check for null.
    T t = null;
    try {
      //convert JSON string to POJO instance
      t = mapper.readValue(response, clazz);
    } catch (JsonParseException e) {
      ExceptionHandler.logAndSendException(
          new Exception("Could not parse reponse: " + response, e));
    } catch (JsonMappingException e) {
      ExceptionHandler.logAndSendException(
          new Exception("Could not map reponse: " + response, e));
    } catch (IOException e) {
      ExceptionHandler.logAndSendException(
          new Exception("Could not read reponse: " + response, e));
    }
    return t;
  }
}
