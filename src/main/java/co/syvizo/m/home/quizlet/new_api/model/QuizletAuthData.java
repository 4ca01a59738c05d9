/*
 * Holds the result of a Quizlet sign-in (authentication, user and error) and keeps it as one JSON
 * string under a single key in a private SharedPreferences file named after the class. store
 * writes the whole object with Gson, and the static get, clear and isLoggedIn work on that stored
 * copy rather than on any instance in memory. Changes made through setUser or setError stay local
 * until store is called.
 */
package co.syvizo.m.home.quizlet.new_api.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import co.syvizo.UYBApplication;

import com.google.gson.Gson;

/**
 * Quizlet authentication data, stored as JSON in the shared preferences.
 */
public class QuizletAuthData
{

    /**
     * The key contains the simple class name, which also names the preferences file, so renaming
     * the class means data stored earlier is no longer found.
     */
    private static final String PREF_AUTH_DATA = QuizletAuthData.class.getSimpleName() + "_PREF_AUTH_DATA";

    private QuizletAuthentication authentication;
    private QuizletUser user;
    private QuizletError error;

    public static void clear()
    {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a get right after this returns a fresh empty instance.
        UYBApplication.get().getSharedPreferences(QuizletAuthData.class.getSimpleName(), Context.MODE_PRIVATE)
                .edit().remove(PREF_AUTH_DATA).apply();
    }

    public static QuizletAuthData get()
    {
        SharedPreferences sp = UYBApplication.get().getSharedPreferences(QuizletAuthData.class.getSimpleName(), Context.MODE_PRIVATE);
        // The empty-string default means nothing is stored, and that case is handled before Gson
        // parses anything.
        String data = sp.getString(PREF_AUTH_DATA, "");
        if (data.isEmpty())
        {
            return new QuizletAuthData(); //We don't have any saved data yet.
        }

        final Gson gson = new Gson();
        // fromJson returns null for text that holds only whitespace, which the check below turns
        // into a fresh instance; malformed JSON throws JsonSyntaxException, which is not caught
        // here.
        QuizletAuthData restoredObject = gson.fromJson(data, QuizletAuthData.class);
        if (restoredObject != null)
        {
            return restoredObject;
        }
        else
        {
            return new QuizletAuthData();
        }
    }

    public static boolean isLoggedIn()
    {
        // Unlike isSignedIn, this reads the stored copy, so it is true only when a stored
        // authentication has a non-empty access token.
        QuizletAuthData data = get();
        if (data != null && data.getAuthentication() != null)
        {
            return !data.getAuthentication().getAccessToken().isEmpty();
        }
        else
        {
            return false;
        }
    }

    @Nullable
    public QuizletAuthentication getAuthentication()
    {
        return authentication;
    }

    @Nullable
    public QuizletError getError()
    {
        return error;
    }

    public QuizletUser getUser()
    {
        return user;
    }

    public boolean hasError()
    {
        return error != null;
    }

    public boolean isSignedIn()
    {
        return authentication != null ? !authentication.getAccessToken().isEmpty() : false;
    }

    public void setError(@Nullable QuizletError error)
    {
        this.error = error;
    }

    public void setUser(QuizletUser user)
    {
        this.user = user;
    }

    public void store()
    {
        SharedPreferences sp = UYBApplication.get().getSharedPreferences(QuizletAuthData.class.getSimpleName(), Context.MODE_PRIVATE);
        final Gson gson = new Gson();
        // The whole object is written, including any error, and replaces whatever was stored under
        // the key before.
        String jsonAuthData = gson.toJson(this);
        sp.edit().putString(PREF_AUTH_DATA, jsonAuthData).apply();
    }

    @Override
    public String toString()
    {
        return "QuizletAuthData{" +
                "authentication=" + authentication +
                ", user=" + user +
                ", error=" + error +
                "}";
    }
}
