/*
 * Carries a location profile to the map view activity as a serializable extra. The receiving side
 * rebuilds the same wrapper from its started intent with tryExtractFromActivity and then reads the
 * profile back through getProfile.
 */
package co.syvizo.m.application.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.place.activities.MapViewActivity;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

@Deprecated
public class Show_A21_ConfigurePlaceMapViewIntent extends Intent {
    private static final LLog LOG = LLogImpl.getLogger(Show_A21_ConfigurePlaceMapViewIntent.class);

    /**
     * The key is the fully qualified class name plus a suffix, so the sender and the receiver both
     * use this one constant.
     */
    private static final String KEY = Show_A21_ConfigurePlaceMapViewIntent.class.getName() + "_KEY";

    public Show_A21_ConfigurePlaceMapViewIntent(Context context, StaticLocationProfiles targetLocation) {
        super(context, MapViewActivity.class);
        putExtra(KEY, targetLocation);
    }

    /**
     * @param activity
     * @return null if no key in extra found
     */
    public static Show_A21_ConfigurePlaceMapViewIntent tryExtractFromActivity(Activity activity) {
        // Each missing piece, from the activity to its intent to the key, yields null, so callers
        // must check the result.
        if(activity == null) {
            LOG.e("Activity is null");
            return null;
        }

        if(activity.getIntent() == null) {
            LOG.e("Activity.getIntent() is null");
            return null;
        }

        if(activity.getIntent().hasExtra(KEY)) {
            // The cast relies on the extra under this key having been written by the constructor;
            // the result is a new intent aimed at the map view activity with the same profile.
            StaticLocationProfiles targetLocation = (StaticLocationProfiles) activity.getIntent().getSerializableExtra(KEY);
            return new Show_A21_ConfigurePlaceMapViewIntent(activity, targetLocation);
        } else {
            return null;
        }
    }

    public StaticLocationProfiles getProfile() {
        // Reads the profile back from the extras set by the constructor.
        return (StaticLocationProfiles) this.getExtras().getSerializable(KEY);
    }

}
