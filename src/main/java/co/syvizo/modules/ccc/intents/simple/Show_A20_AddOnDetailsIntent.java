/*
 * Wraps an add-on identifier in an Intent aimed at A20_AddOnDetails, and rebuilds the same typed
 * Intent on the receiving side. The constructor stores the identifier as a Serializable extra
 * under a class-specific key. tryExtractFromBundle reads it back from the activity's own Intent
 * and returns a fresh instance, so getAddOnIdentifier can then be called on that result.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.activities.A20_AddOnDetails;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.log.LLog;

public class Show_A20_AddOnDetailsIntent extends Intent {

    private final static LLog LOG = LLog.getLogger(Show_A20_AddOnDetailsIntent.class);

    /**
     * Prefixed with the class name so it differs from the keys of the other intents built on the
     * same pattern.
     */
    private static final String key = Show_A20_AddOnDetailsIntent.class.getName() + "_AddOnIdentifier";

    public Show_A20_AddOnDetailsIntent(AddOnIdentifier pack, Context context) {
        super(context, A20_AddOnDetails.class);
        this.putExtra(key, pack);
    }


    /**
     * Returns null when the Intent is missing (also reported through ExceptionHandler), when it
     * has no extras, or when no identifier is stored under the key.
     */
    public static Show_A20_AddOnDetailsIntent tryExtractFromBundle(Activity activity) {
        if (activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
            return null;
        } else {
            Context context = activity.getApplicationContext();
            Bundle bundle = activity.getIntent().getExtras();

            if (bundle == null) {
                LOG.w("getExtras() returned null");
                return null;
            } else {
                Show_A20_AddOnDetailsIntent intent;
                if(bundle.getSerializable(key) != null){
                    intent = new Show_A20_AddOnDetailsIntent((AddOnIdentifier)bundle.getSerializable(key), context);
                } else {
                    intent = null;
                }
                return intent;
            }

        }
    }

    public AddOnIdentifier getAddOnIdentifier()
    {
        return (AddOnIdentifier)this.getExtras().getSerializable(key);
    }

}
