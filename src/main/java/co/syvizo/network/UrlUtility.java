/*
 * Turns a string into a URL object and returns null when the string is not a well-formed URL,
 * after logging and reporting the error.
 */
package co.syvizo.network;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL object utilities
 */
public final class UrlUtility {

    private UrlUtility(){}

    public static URL getUrlObjectFromString(String FULL_URL){
        URL url_tmp = null;

        try {
            url_tmp = new URL(FULL_URL);
        } catch (MalformedURLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return url_tmp;
    }
}
