/*
 * Carries a puzzle mode to the place section activity as a serializable extra, with LOCK_SCREEN as
 * the default when the caller gives none. The receiving activity rebuilds the wrapper with
 * tryExtractFromActivity and reads the mode through getTargetSetting, which also falls back to
 * LOCK_SCREEN when the key is absent.
 */
package co.syvizo.m.application.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.place.activities.PlaceSectionActivity;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

@Deprecated
public class Show_A22_ConfigurePlaceSectionsIntent extends Intent {
    private static final LLog LOG = LLogImpl.getLogger(Show_A22_ConfigurePlaceSectionsIntent.class);

    private static final String KEY = Show_A22_ConfigurePlaceSectionsIntent.class.getName() + "_KEY";

    /**
     * Stores LOCK_SCREEN up front so getTargetSetting finds a value under the key.
     */
    public Show_A22_ConfigurePlaceSectionsIntent(Context context) {
        super(context, PlaceSectionActivity.class);
        this.putExtra(KEY, PuzzleMode.LOCK_SCREEN);
    }

    public Show_A22_ConfigurePlaceSectionsIntent(Context context, PuzzleMode targetSetting) {
        super(context, PlaceSectionActivity.class);
        this.putExtra(KEY, targetSetting);
    }

    /**
     * @param activity
     * @return null if the activity, its intent or its extras are missing
     */
    public static Show_A22_ConfigurePlaceSectionsIntent tryExtractFromActivity(Activity activity) {
        if(activity == null) {
            LOG.e("activity == null");
            return null;
        }

        if(activity.getIntent() == null) {
            LOG.e("activity.getIntent() == null");
            return null;
        }

        // Only the presence of the extras bundle is checked here, not the key itself.
        if(activity.getIntent().getExtras() == null) {
            LOG.e("activity.getIntent().getExtras() == null");
            return null;
        }

        // If the bundle lacks the key, getSerializableExtra gives null and that value is passed to
        // the two-argument constructor.
        PuzzleMode identifier = (PuzzleMode) activity.getIntent().getSerializableExtra(KEY);
        return new Show_A22_ConfigurePlaceSectionsIntent(activity, identifier);
    }

    /**
     * @return the target puzzle mode, LOCK_SCREEN if none is set
     */
    public PuzzleMode getTargetSetting() {

        // An absent key returns LOCK_SCREEN instead of null, and the error is logged.
        if(this.hasExtra(KEY) == false) {
            LOG.e("No targetSetting found, returning LOCKSCREEN to prevent NPE");
            return PuzzleMode.LOCK_SCREEN;
        }

        return (PuzzleMode) this.getSerializableExtra(KEY);
    }


}
