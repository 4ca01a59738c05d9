/*
 * Builds an email send intent for user feedback when the object is constructed, and later launches
 * it through a chooser. The constructor stores the subject and message, then createEmailContent
 * fills the intent's action, MIME type, recipient, body and subject exactly once.
 * createCompleteSubject prefixes the subject with the device country and either a stored key id or
 * a timestamp. sendPerEmail only launches the prepared intent and records a tracking event.
 */
package co.syvizo.database.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.database.UYBPreference;
import co.syvizo.exceptions.ValueIsNullException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.Tracker;

import java.util.Locale;

public class UYBFeedbackMessage {

    /**
     * MIME type for email messages, so the chooser offers apps that handle mail.
     */
    private static final String TYPE = "message/rfc822";
    private static final String DEFAULT_TITLE = "Feedback";

    private Context context;

    private Intent intent;
    private String defaultMessage;

    private String subject;
    private String message;

    /**
     * Create a Default Feedback
     */
    public UYBFeedbackMessage(Context context)
    {
        this(context, null, null);
    }

    /**
     * Create a Feedback with the given subject
     */
    public UYBFeedbackMessage(Context context, String subject)
    {
        this(context, subject, null);
    }

    /**
     * Create a Feedback with the given subject and message
     */
    public UYBFeedbackMessage(Context context, String subject, String message)
    {
        // A null context is rejected up front because the constructor reads a string resource from
        // it at once and every later send uses it.
        if (context == null) {
            throw new ValueIsNullException("Context for FeedBackMessage is null!");
        }

        this.intent = new Intent();
        this.context = context;
        this.defaultMessage = context.getString(R.string.feedback_text);
        this.subject = subject;
        this.message = message;

        // The intent's extras are filled here, once; calling setSubject or setMessage afterwards
        // changes only the fields the getters return, not the intent.
        this.createEmailContent();
    }


    public String getSubject() { return this.subject;    }
    public String getMessage() { return this.message;    }

    public void setSubject(String subject) {  this.subject = subject; }
    public void setMessage(String message) {  this.message = message; }

    public void sendPerEmail() {
        try {
            Intent chooserIntent = Intent.createChooser(this.intent,
                                                    context.getString(R.string.feedback_email_chooser_title));

            // NEW_TASK is needed because the context may not be an Activity, and Android will not
            // start an activity from such a context without this flag.
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(chooserIntent);
        } catch (android.content.ActivityNotFoundException exception) {
            // If starting the activity throws ActivityNotFoundException, a short toast is shown
            // and the exception does not propagate.
            Toast.makeText(context, context.getResources().getString(R.string.no_email_app_found), Toast.LENGTH_SHORT).show();
        }

        // The event is tracked after the try block, so it is recorded whether or not an app was
        // found.
        Tracker.getInstance().trackEvent(this.getClass().getSimpleName(), "Sending Email", "Feedback Email", context);
    }

    private UYBFeedbackMessage createEmailContent()
    {
        this.intent.setAction(Intent.ACTION_SEND);

        this.intent.setType(TYPE);
        this.intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});

        // A null message falls back to the feedback_text resource read in the constructor; an
        // empty string is kept as it is, and a null subject likewise becomes DEFAULT_TITLE below.
        String text = (this.message == null)
                    ? this.defaultMessage
                    : this.message;

        this.intent.putExtra(Intent.EXTRA_TEXT   , text);

        String title = (this.subject == null)
                     ? DEFAULT_TITLE
                     : this.subject;
        title = this.createCompleteSubject(title);

        this.intent.putExtra(Intent.EXTRA_SUBJECT, title);

        return this;
    }

    private String createCompleteSubject(String subject) {
        String completeSubject;

        Locale defLocale = Locale.getDefault();
        String userCountry = defLocale.getCountry();

        // An empty country, as in a locale that has only a language, is replaced by "??" so the
        // prefix always has a country part.
        if(userCountry == null || userCountry.equals("")) {
            userCountry = "??";
        }

        String privateKeyID = UYBPreference.getPreferenceString(APP_PREFERENCE.PRIVATE_KEY_ID, "");

        // A stored key id is placed directly after the country; without one, seconds since the
        // epoch are used, e.g. country "DE", no id and 1700000000 s give "DE#1700000000 -
        // Feedback".
        if(! "".equals(privateKeyID)) {
            completeSubject = userCountry + privateKeyID + " - " + subject;
        } else {
            long epoch = System.currentTimeMillis()/1000;
            completeSubject = userCountry + "#" + epoch + " - " + subject;
        }

        return completeSubject;
    }

}
