package co.syvizo.a.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.activities.A04_LegacyPackDetailsActivity;
import co.syvizo.m.home.exceptions.NullIntentException;

/**
 * Open the Pack Overview Screen
 */
public class Show_A04_LegacyPackDetailsIntent extends Intent {

    /**
     * Log TAG
     */
    private static final LLog LOG = LLogImpl.getLogger(Show_A04_LegacyPackDetailsIntent.class);

    /**
     * Sentinel for an absent id, so a stored pack id of -1 reads as no id.
     */
    public static final int NO_PACK_ID = -1;

    /**
     * Key for this information
     */
    private static final String key = Show_A04_LegacyPackDetailsIntent.class.getName() +  "_PackId";

    /**
     * Constructor
     * @param pack The target pack which needs to have an Id >= 0
     * @param c  The context of the caller
     */
    public Show_A04_LegacyPackDetailsIntent(Pack pack, Context c) {
        // pack must not be null, since getId is called on it directly.
        super(c, A04_LegacyPackDetailsActivity.class);
        this.putExtra(key, pack.getId());
    }

    /**
     * Constructor
     * @param packId The target pack which needs to have an Id >= 0
     * @param c  The context of the caller
     */
    public Show_A04_LegacyPackDetailsIntent(int packId, Context c) {
        super(c, A04_LegacyPackDetailsActivity.class);
        this.putExtra(key, packId);
    }


    /**
     * Get the correct PackId
     * @param parentActivity The Activity which should have a PackId in his Bundle
     * @return The constructed Intent
     */
    public static Show_A04_LegacyPackDetailsIntent tryExtractFromBundle(Activity parentActivity) {
        Show_A04_LegacyPackDetailsIntent intent = null;

        // A missing intent is reported rather than thrown, and null is returned.
        if (parentActivity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(parentActivity));
        } else {
            // The rebuilt intent holds the application context, not the activity.
            Context context = parentActivity.getApplicationContext();
            Bundle b = parentActivity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                // The result is null for missing extras, a missing key, or a stored -1.
                int packId = b.getInt(key, NO_PACK_ID);
                if (packId != NO_PACK_ID) {
                    intent = new Show_A04_LegacyPackDetailsIntent(b.getInt(key), context);
                }
            }
        }

        return intent;
    }


    /**
     * Returns -1 when the extra is absent.
     */
    public int getPackId() {
        return this.getIntExtra(key, NO_PACK_ID);
    }


}
