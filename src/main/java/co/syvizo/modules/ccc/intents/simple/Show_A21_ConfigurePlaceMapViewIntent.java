package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.place.activities.A21_MapView;
import co.syvizo.modules.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.modules.log.LLog;

/**
 * Triggers the A21_MapView with a given profile
 */
public class Show_A21_ConfigurePlaceMapViewIntent extends Intent {

    private static final LLog LOG = LLog.getLogger(Show_A21_ConfigurePlaceMapViewIntent.class);

    /**
     * The class-name prefix keeps this key distinct from other intents' extras.
     */
    private static final String KEY = Show_A21_ConfigurePlaceMapViewIntent.class.getName() + "_KEY";

    /**
     * Standard Constructor
     */
    public Show_A21_ConfigurePlaceMapViewIntent(Context context, StaticLocationProfiles profile) {
        super(context, A21_MapView.class);
        this.putExtra(KEY, profile);
    }

    /**
     * Figures out which profile object was passed to an activity instance in the intent extra
     * @param activity
     *          The current activity
     * @return
     *          A new Show_A21_ConfigurePlaceMapViewIntent with proper setup or null in case the activity,
     *          its intent or the profile extra is missing
     */
    public static Show_A21_ConfigurePlaceMapViewIntent tryExtractFromActivity(Activity activity) {
        // Stays null on every failure path. A missing profile extra returns null without logging,
        // unlike a null activity or intent.
        Show_A21_ConfigurePlaceMapViewIntent result = null;

        if(activity == null) {
            LOG.e("Activity is null");
        } else if(activity.getIntent() == null) {
            LOG.e("Activity.getIntent() is null");
        } else if(activity.getIntent().hasExtra(KEY)) {

            StaticLocationProfiles value = (StaticLocationProfiles) activity.getIntent().getSerializableExtra(KEY);
            // The rebuilt intent carries only the profile. Any other extras of the launch intent
            // are dropped.
            result = new Show_A21_ConfigurePlaceMapViewIntent(activity, value);

        }

        return result;
    }

    public StaticLocationProfiles getProfile() {
        return (StaticLocationProfiles) this.getExtras().getSerializable(KEY);
    }
}
