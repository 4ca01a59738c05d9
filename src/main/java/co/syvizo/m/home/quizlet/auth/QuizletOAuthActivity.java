package co.syvizo.m.home.quizlet.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.Gson;

/**
 * Quizlet 2.0 OAuth: opens Quizlet's authorize page in the browser; when Quizlet redirects back
 * with the token in the URI fragment, the token is stored through QuizletOAuth.
 */
public class QuizletOAuthActivity extends Activity {

    private static final String AUTHORIZE_URL = "https://quizlet.com/authorize?client_id=YOUR_QUIZLET_CLIENT_ID"
            + "&response_type=token&scope=read%20write_set";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri redirect = getIntent().getData();
        if (redirect != null && redirect.getEncodedFragment() != null) {
            Uri values = Uri.parse("?" + redirect.getEncodedFragment());
            JsonObject json = new JsonObject();
            for (String key : values.getQueryParameterNames()) {
                json.addProperty(key, values.getQueryParameter(key));
            }
            new QuizletOAuth().storeToken(new Gson().fromJson(json, Quizlet20Token.class));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AUTHORIZE_URL)));
        }
        finish();
    }
}
