package co.syvizo.advertisement.provider.request;

import android.net.Uri;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds mads request URLs that carry the whole request as a JSON query parameter.
 */
public final class MadsJSONBuilderUtility {

    private static final String HOST_ADDRESS = "http://eu2.madsone.com/req/";
    private static final String JSON_PREFIX = "?json=";

    private static final String ZONE_LOCKSCREEN_TOP = "YOUR_MADS_ZONE_ID";
    private static final String ZONE_LOCKSCREEN_TOP_S = "YOUR_MADS_ZONE_SECRET";

    private MadsJSONBuilderUtility() {
    }

    /**
     * Builds a HTTP GET URL of the form HOST_ADDRESS + "?json=" + URL-encoded request JSON,
     * where the JSON holds the zone, response and user information.
     *
     * @return A full URL build based in some JSON with the valid mads syntax.
     */
    public static String getRequestInlinetest() {
        JSONObject request = new JSONObject();
        String targeturl = "";

        try {
            request.put("zone", getZoneInfos());
            request.put("response", getResponseInfos());
            request.put("user", getUserInfos());

            // request.toString() is appended URL-encoded. If any put fails, the empty string is
            // returned instead of a URL.
            targeturl = HOST_ADDRESS + JSON_PREFIX + Uri.encode(request.toString());
        } catch (JSONException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return targeturl;
    }

    private static JSONObject getUserInfos() throws JSONException {
        JSONObject user = new JSONObject();
        // Despite the key "country", the value is the uppercased language code, e.g. "en" becomes
        // "EN".
        user.put("country", Locale.getDefault().getLanguage().toUpperCase(Locale.getDefault()));

        return user;
    }

    private static JSONObject getResponseInfos() throws JSONException {
        JSONObject response = new JSONObject();
        response.put("type", "JSON");
        response.put("template", "default");

        return response;
    }

    private static JSONObject getZoneInfos() throws JSONException {
        JSONObject zone = new JSONObject();
        zone.put("id", ZONE_LOCKSCREEN_TOP);
        zone.put("secret", ZONE_LOCKSCREEN_TOP_S);

        return zone;
    }


}
