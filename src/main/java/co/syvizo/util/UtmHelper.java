package co.syvizo.util;

import java.util.HashMap;

public final class UtmHelper {

    private UtmHelper(){}

    public static HashMap<String,String> parseUtmString(String unparsedString){

        // Expects key=value pairs joined by '&'. A pair without '=' maps to an empty value, and a
        // later duplicate key wins.
        String[] params = unparsedString.split("&");
        HashMap<String,String> parsedStrings = new HashMap<String, String>();

        for(String s:params){
            String[] keyValuePair = s.split("=", 2);
            parsedStrings.put(keyValuePair[0],keyValuePair.length > 1 ? keyValuePair[1] : "");
        }

        return parsedStrings;
    }
}
