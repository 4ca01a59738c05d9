/*
 * Runs four account requests in a row once, on a background thread, when the activity is created:
 * anonymous registration, email registration, email login and password reset. The first three
 * requests are built around one new User, and the reset request takes only an email address. Each
 * response is logged with toString. Any exception goes to ExceptionHandler instead of being
 * rethrown.
 */
package co.syvizo.m.accounts.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.rest.newauth.api.login.request.LoginRequestCustom;
import co.syvizo.m.application.rest.newauth.api.login.response.LoginResponse;
import co.syvizo.m.application.rest.newauth.api.register.request.RegisterRequestAnon;
import co.syvizo.m.application.rest.newauth.api.register.request.RegisterRequestCustom;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.m.application.rest.newauth.api.reset.request.ResetPassword;

public class NewRestClientTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(NewRestClientTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // AsyncTask with no parameters, progress or result. send() returns its response directly,
        // so the four calls run in doInBackground, off the main thread, one after the other.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // The same User instance is passed to both registration requests and to the login
                // request.
                User user = User.newInstance();
                RegisterRequestAnon anonym = new RegisterRequestAnon(user);
                RegisterRequestCustom custom = new RegisterRequestCustom(user, "jane.doe@mail.example", "password", "Jane", "Doe");

                LoginRequestCustom loginRequestCustom = new LoginRequestCustom(user, "jane.doe@mail.example", "password");

                ResetPassword resetPassword = new ResetPassword("jane.doe@mail.example");


                // All four sends share one try block, so an exception from any send skips the
                // sends after it. For example, a failed anonymous registration means no login or
                // reset is attempted.
                try {
                    RegisterResponse response = anonym.send();
                    LOG.d(response.toString());
                    // The response variable is reused for the second registration's result.
                    response = custom.send();
                    LOG.d(response.toString());

                    LoginResponse loginResponse = loginRequestCustom.send();
                    LOG.d(loginResponse.toString());

                    BasicResponse resetPasswordResponse = resetPassword.send();
                    LOG.d(resetPasswordResponse.toString());
                }
                catch (Exception e)
                {
                    // The exception is logged and reported, not rethrown, so the task still
                    // reaches the return below.
                    ExceptionHandler.logAndSendException(e);
                }

                return null;
            }
        };

        // execute starts the task and onCreate returns without waiting for any response.
        task.execute();
    }
}
