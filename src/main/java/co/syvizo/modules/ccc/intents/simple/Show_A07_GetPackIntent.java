/*
 * Opens A07_GetPackActivity for a pack id, with an optional target section id, and recovers both
 * on arrival. Senders pass the id alone or together with intoSectionId. The activity calls
 * tryExtractFromBundle and then getPackId and getSectionId. Every failing path goes through
 * getNullIntent, which returns null, so callers must handle a null result.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.getpacks.activities.A07_GetPackActivity;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.log.LLog;

/**
 * Launches the A07_GetPackActivity.
 */
public class Show_A07_GetPackIntent extends Intent {
    
    private static final LLog LOG = LLog.getLogger(Show_A07_GetPackIntent.class);
    
    /**
     * The pack id and the optional section id use separate class-prefixed keys. NO_ID marks either
     * one as absent.
     */
    private static final String id_key = Show_A07_GetPackIntent.class.getName() + "_PackId";
    private static final String section_key = Show_A07_GetPackIntent.class.getName() + "_SectionId";
    public static final int NO_ID = -1;
    
    public Show_A07_GetPackIntent(int id, Context c) {
        super(c, A07_GetPackActivity.class);
        this.putExtra(id_key, id);
    }

    public Show_A07_GetPackIntent(int id, int intoSectionId, Context c) {
        // Chains to the single-id constructor, so the pack extra is put before the section extra
        // is added.
        this(id, c);
        this.putExtra(section_key, intoSectionId);
    }

    /**
     * Extracts an Show_A07_GetPackIntent from current activity bundle.
     * Logs exceptions if not possible
     * @param activity The current activity instance.
     * @return The extracted Show_A07_GetPackIntent
     */
    public static Show_A07_GetPackIntent tryExtractFromBundle(Activity activity) {
        Show_A07_GetPackIntent getPackIntent = null;
        
        // A missing intent is reported to ExceptionHandler before returning null.
        if (activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
            return getNullIntent(activity);
        } else {
            Context c = activity.getApplicationContext();
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
                return getNullIntent(activity);
            } else {
                int packId = b.getInt(id_key, NO_ID);
                // A pack id of -1 counts as absent and returns null.
                if (packId != NO_ID) {
                    // The section is optional. Its -1 default is written into the rebuilt intent,
                    // so getSectionId still reads -1. For example, extras {pack: 9} give pack 9
                    // with section -1, and {pack: 9, section: 2} give pack 9 into section 2.
                    int sectionId = b.getInt(section_key, NO_ID);
                    getPackIntent = new Show_A07_GetPackIntent(b.getInt(id_key), sectionId, c);
                } else {
                    return getNullIntent(activity);
                }
            }
        }
        
        return getPackIntent;
    }

    private static Show_A07_GetPackIntent getNullIntent(Context context) {
        // The context argument is ignored, and the method always returns null.
        return null;
    }

    public int getPackId() {
        return this.getIntExtra(id_key, NO_ID);
    }

    public int getSectionId() {
        // Returns NO_ID when no section was given.
        return getIntExtra(section_key, NO_ID);
    }
    
}
