package co.syvizo.m.home.quizlet.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import co.syvizo.UYBApplication;

import com.google.gson.Gson;

/**
 * Keeps the Quizlet 2.0 OAuth token, stored as JSON in the shared preferences.
 */
public class QuizletOAuth {

    private static final String PREF_TOKEN = QuizletOAuth.class.getSimpleName() + "_PREF_TOKEN";

    private SharedPreferences prefs() {
        return UYBApplication.get().getSharedPreferences(QuizletOAuth.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Null while no token with an access token is stored.
     */
    @Nullable
    public Quizlet20Token getToken() {
        String json = prefs().getString(PREF_TOKEN, "");
        Quizlet20Token token = json.isEmpty() ? null : new Gson().fromJson(json, Quizlet20Token.class);
        return (token == null || token.getAccess_token().isEmpty()) ? null : token;
    }

    public void storeToken(Quizlet20Token token) {
        prefs().edit().putString(PREF_TOKEN, new Gson().toJson(token)).apply();
    }

    public void clear() {
        prefs().edit().remove(PREF_TOKEN).apply();
    }
}
