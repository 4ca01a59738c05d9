/*
 * Builds intents that open A01_WelcomeActivity on a chosen fragment, and reads that choice back.
 * The fragment is stored as the ordinal of a FragmentIdentifier under a single extra key.
 * Subclasses only pick the constant. tryExtractFrom rebuilds an instance from a received intent,
 * and getFragmentIndex reads the ordinal back out.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.modules.home.activities.A01_WelcomeActivity;
import co.syvizo.modules.log.LLog;

public class Show_A01_Intent extends Intent {

    private static final LLog LOG = LLog.getLogger(Show_A01_Intent.class);

    /**
     * The key is prefixed with the class's full name so that it cannot clash with extras that
     * other intent classes put.
     */
    private static final String identKey = Show_A01_Intent.class.getName() + "_fragKey";

    private static final int noFragment = -1;

    protected Show_A01_Intent(Context c, FragmentIdentifier fragmentIdentifier) {
        super(c, A01_WelcomeActivity.class);

        // SINGLE_TOP lets an A01 that is already on top of the task receive this intent, instead
        // of a new instance being stacked on it.
        this.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The ordinal is what gets stored, so reordering the constants changes what stored values
        // mean. Add new constants at the end.
        this.putExtra(identKey,fragmentIdentifier.ordinal());
    }

    public static Show_A01_Intent tryExtractFrom(Activity activity) {
        return tryExtractFrom(activity.getIntent(), activity);
    }

    public static Show_A01_Intent tryExtractFrom(Intent intent, Context context) {
        Bundle b = intent.getExtras();

        Show_A01_Intent extracted = null;
        if (b != null) {
            // Bundle.getInt returns 0 when the key is missing, so extras without it resolve to
            // Welcome. The value indexes values() directly, so it must be a valid ordinal.
            int fragmentIndex =  b.getInt(identKey);

            extracted = new Show_A01_Intent(context, FragmentIdentifier.values()[fragmentIndex]);
            extracted.putExtra(identKey, fragmentIndex);
        }
        return extracted;
    }

    public int getFragmentIndex()
    {
        // Returns -1 when the extra is absent.
        return this.getIntExtra(identKey, noFragment);
    }

    public enum FragmentIdentifier
    {
        Welcome,
        LearningSuccess,
        AddOns;

        public static FragmentIdentifier fromInt(int value)
        {
            // Out-of-range values fall back to Welcome. For example, -1 or 3 give Welcome, while 1
            // gives LearningSuccess.
            return (value < 0 || values().length <= value) ? Welcome : values()[value];
        }
    }
}
