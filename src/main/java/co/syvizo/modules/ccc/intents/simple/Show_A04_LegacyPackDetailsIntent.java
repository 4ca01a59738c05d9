/*
 * Carries a pack id to A04_LegacyPackDetailsActivity and reads it back on arrival. Senders build
 * the intent from a Pack or a raw id. The receiving activity calls tryExtractFromBundle and then
 * getPackId. A single extra key holds the id, and NO_PACK_ID stands for its absence both when
 * reading and when deciding whether extraction succeeds.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.database.model.Pack;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.activities.A04_LegacyPackDetailsActivity;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.log.LLog;

/**
 * Launches the A04_LegacyPackDetailsActivity.
 */
public class Show_A04_LegacyPackDetailsIntent extends Intent {
    
    private static final LLog LOG = LLog.getLogger(Show_A04_LegacyPackDetailsIntent.class);
    
    /**
     * The key is prefixed with this class's full name, so the A03 intents' pack keys never
     * overwrite it.
     */
    private static final String key = Show_A04_LegacyPackDetailsIntent.class.getName() + "_PackId";
    /**
     * Public so that callers can test getPackId results against it.
     */
    public static final int NO_PACK_ID = -1;
    
    public Show_A04_LegacyPackDetailsIntent(Pack pack, Context c) {
        super(c, A04_LegacyPackDetailsActivity.class);
        // Stores pack.getId(). A null pack throws NullPointerException here.
        this.putExtra(key, pack.getId());
    }
    
    public Show_A04_LegacyPackDetailsIntent(int packId, Context c) {
        super(c, A04_LegacyPackDetailsActivity.class);
        this.putExtra(key, packId);
    }

    /**
     * Extracts a Show_A04_LegacyPackDetailsIntent from current activity bundle.
     * Logs exceptions if not possible
     * @param activity The current activity instance.
     * @return The extracted Show_A04_LegacyPackDetailsIntent
     */
    public static Show_A04_LegacyPackDetailsIntent tryExtractFromBundle(Activity activity) {
        Show_A04_LegacyPackDetailsIntent packDetailsActivityIntent = null;
        
        // A missing intent goes to ExceptionHandler, and a missing bundle is logged as a warning.
        // Both paths return null.
        if (activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
        } else {
            Context c = activity.getApplicationContext();
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                int packId = b.getInt(key, NO_PACK_ID);
                // The intent is rebuilt only when the id differs from -1. For example, extras
                // {key: 8} give an intent carrying 8, while an absent key or a stored -1 gives
                // null.
                if (packId != NO_PACK_ID) {
                    packDetailsActivityIntent = new Show_A04_LegacyPackDetailsIntent(b.getInt(key), c);
                }
            }
        }
        
        return packDetailsActivityIntent;
    }
    
    public int getPackId() {
        // Returns NO_PACK_ID when the extra is absent.
        return this.getIntExtra(key, NO_PACK_ID);
    }
    
}
