/*
 * Carries a pack id to A03_PackDetailsActivity and recovers it there. Senders build the intent
 * from a Pack or a raw id. The receiving activity calls tryExtractFromBundle on its own intent and
 * then reads getPackId. The id lives under one extra key, and NO_PACK_ID marks that it is absent.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.database.model.Pack;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.activities.A03_PackDetailsActivity;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.log.LLog;

/**
 * Launches the A03_PackDetailsActivity.
 */
public class Show_A03_PackDetailsIntent extends Intent {
    
    private static final LLog LOG = LLog.getLogger(Show_A03_PackDetailsIntent.class);
    
    /**
     * The key is prefixed with this class's full name, so it differs from
     * Show_A03_PackDetailsForSectionIntent's key for the same activity.
     */
    private static final String key = Show_A03_PackDetailsIntent.class.getName() + "_PackId";
    private static final int NO_PACK_ID = -1;
    
    public Show_A03_PackDetailsIntent(Pack pack, Context c) {
        super(c, A03_PackDetailsActivity.class);
        // Stores pack.getId(). A null pack throws NullPointerException here.
        this.putExtra(key, pack.getId());
    }
    
    public Show_A03_PackDetailsIntent(int packId, Context c) {
        super(c, A03_PackDetailsActivity.class);
        this.putExtra(key, packId);
    }

    /**
     * Extracts a Show_A03_PackDetailsIntent from current activity bundle.
     * Logs exceptions if not possible
     * @param activity The current activity instance.
     * @return The extracted Show_A03_PackDetailsIntent
     */
    public static Show_A03_PackDetailsIntent tryExtractFromBundle(Activity activity) {
        Show_A03_PackDetailsIntent packDetailsActivityIntent = null;
        
        // A missing intent is sent to ExceptionHandler, and a missing bundle is only logged. Both
        // cases leave the result null.
        if (activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
        } else {
            Context c = activity.getApplicationContext();
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                int packId = b.getInt(key, NO_PACK_ID);
                // An id equal to NO_PACK_ID is treated as absent, so a real id of -1 also yields
                // null. For example, extras {key: 12} give an intent carrying 12.
                if (packId != NO_PACK_ID) {
                    packDetailsActivityIntent = new Show_A03_PackDetailsIntent(b.getInt(key), c);
                }
            }
        }
        
        return packDetailsActivityIntent;
    }
    
    public int getPackId() {
        // Returns NO_PACK_ID when no id was put.
        return this.getIntExtra(key, NO_PACK_ID);
    }
    
}
