/*
 * Builds Intents for A22_PlaceControllerSectionSettings that carry which ActiveOn setting the
 * screen should configure, and turns a received Intent back into this type. The one-argument
 * constructor presets LOCKSCREEN, while the two-argument one stores the caller's choice.
 * tryExtractFromActivity copies the extra into a new instance, and getTargetSetting reads it back
 * with a LOCKSCREEN fallback.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.place.activities.A22_PlaceControllerSectionSettings;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.log.LLog;

/**
 * Triggers the A22_PlaceControllerSectionSettings as Intent
 */
public class Show_A22_ConfigurePlaceSectionsIntent extends Intent {

    private static final LLog LOG = LLog.getLogger(Show_A22_ConfigurePlaceSectionsIntent.class);

    private static final String KEY = Show_A22_ConfigurePlaceSectionsIntent.class.getName() + "_KEY";

    /**
     * Standard constructor, targets the LOCKSCREEN setting
     */
    public Show_A22_ConfigurePlaceSectionsIntent(Context context) {
        super(context, A22_PlaceControllerSectionSettings.class);
        this.putExtra(KEY, ActiveOn.LOCKSCREEN);
    }

    public Show_A22_ConfigurePlaceSectionsIntent(Context context, ActiveOn targetSetting) {
        super(context, A22_PlaceControllerSectionSettings.class);
        this.putExtra(KEY, targetSetting);
    }


    /**
     * Returns null, after logging, when the activity, its Intent or that Intent's extras are null;
     * otherwise it wraps whatever is stored under KEY.
     */
    public static Show_A22_ConfigurePlaceSectionsIntent tryExtractFromActivity(Activity activity) {
        if(activity == null) {
            LOG.e("activity == null");
            return null;
        } else if(activity.getIntent() == null) {
            LOG.e("activity.getIntent() == null");
            return null;
        } else if(activity.getIntent().getExtras() == null) {
            LOG.e("activity.getIntent().getExtras() == null");
            return null;
        } else {
            ActiveOn identifier = (ActiveOn) activity.getIntent().getSerializableExtra(KEY);
            return new Show_A22_ConfigurePlaceSectionsIntent(activity, identifier);
        }
    }

    public ActiveOn getTargetSetting() {

        // Falls back to LOCKSCREEN when KEY is absent, so callers get a usable default for an
        // Intent built without a setting.
        if(! this.hasExtra(KEY)) {
            LOG.e("No targetSetting found, returning LOCKSCREEN to prevent NPE");
            return ActiveOn.LOCKSCREEN;
        } else {
            return (ActiveOn) this.getSerializableExtra(KEY);
        }
    }
}
