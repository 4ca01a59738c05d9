/*
 * Holds the fields of a Quizlet OAuth token response and exposes them only through getters. No
 * setter or constructor is shown, so the strings start empty and expires_in starts at 0.
 */
package co.syvizo.m.home.quizlet.auth;

/**
 * Contains Quizlet OAuth access token
 */
public class Quizlet20Token {

    private String access_token = "";
    private String token_type = "";
    private long expires_in;
    private String scrope = "";
    private String user_id = "";

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getScrope() {
        return scrope;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        // The output is labelled TokenResponse and includes the raw access_token value, so
        // anything that prints or logs this object shows the token itself.
        return "TokenResponse{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", scrope='" + scrope + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
