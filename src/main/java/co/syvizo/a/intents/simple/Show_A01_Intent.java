/*
 * Opens A01_WelcomeActivity with a chosen fragment, stored as the ordinal of a FragmentIdentifier
 * in an int extra. Subclasses choose the fragment. The receiving side calls tryExtractFrom to
 * rebuild an instance from the activity's Intent, then getFragmentIndex to read the ordinal back.
 */
package co.syvizo.a.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.A01_WelcomeActivity;

public class Show_A01_Intent extends Intent {

    private static final LLog LOG = LLogImpl.getLogger(Show_A01_Intent.class);

    private static final String identKey = Show_A01_Intent.class.getName() + "_fragKey";
    /**
     * getFragmentIndex returns this when the extra is absent.
     */
    private static final int noFragment = -1;

    protected Show_A01_Intent(Context c, FragmentIdentifier fragmentIdentifier) {
        super(c, A01_WelcomeActivity.class);
        // With SINGLE_TOP, an A01 instance already at the top of the stack receives this Intent
        // instead of a new instance being started.
        this.setFlags(FLAG_ACTIVITY_SINGLE_TOP);
        // Only the ordinal is stored, so reordering the enum constants changes which fragment an
        // existing value points to.
        this.putExtra(identKey, fragmentIdentifier.ordinal());
    }

    public static Show_A01_Intent tryExtractFrom(Activity activity) {
        Intent intent = activity.getIntent();
        Show_A01_Intent showIntent = tryExtractFrom(intent, activity);
        return showIntent;
    }

    public static Show_A01_Intent tryExtractFrom(Intent intent, Context context) {
        Show_A01_Intent showIntent = null;
        Bundle b = intent.getExtras();
        if (b != null) {
            // If the extras lack this key, getInt yields 0, which maps to Welcome. A value outside
            // the enum range throws ArrayIndexOutOfBoundsException on the next lines, whereas
            // fromInt falls back to Welcome.
            int value = b.getInt(identKey);

            FragmentIdentifier[] idents = FragmentIdentifier.values();
            FragmentIdentifier identifier = idents[value];

            showIntent = new Show_A01_Intent(context, identifier);
            showIntent.putExtra(identKey, value);
        }

        return showIntent;
    }

    public int getFragmentIndex() {
        return this.getIntExtra(identKey, noFragment);
    }


    public enum FragmentIdentifier {
        Welcome,
        LearningSuccess,
        AddOns;

        /**
         * Maps an ordinal back to a constant and falls back to Welcome for negatives or values
         * past the end. For example, 1 gives LearningSuccess and 5 gives Welcome.
         */
        public static FragmentIdentifier fromInt(int ordinal) {
            if (ordinal >= 0 && FragmentIdentifier.values().length > ordinal) {
                return FragmentIdentifier.values()[ordinal];
            } else {
                return Welcome;
            }
        }
    }
}
