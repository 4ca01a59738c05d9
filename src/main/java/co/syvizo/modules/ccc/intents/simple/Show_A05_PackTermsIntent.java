/*
 * Carries a pack id to A05_WordlistActivity and recovers it on the receiving side. Senders build
 * the intent from a Pack or a raw id. The activity calls tryExtractFromBundle on its own intent
 * and then getPackId. Show_A05_SectionTermsIntent targets the same activity under a different key,
 * so a pack id and a section id never overwrite each other.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.home.activities.A05_WordlistActivity;
import co.syvizo.m.home.exceptions.NullIntentException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class Show_A05_PackTermsIntent extends Intent {
    
    private static final LLog LOG = LLogImpl.getLogger(Show_A05_PackTermsIntent.class);
    
    /**
     * The key is prefixed with the full class name, which keeps it apart from the section-terms
     * key.
     */
    private static final String key = Show_A05_PackTermsIntent.class.getName() + "_PackId";
    private static final int NO_PACK_ID = -1;
    
    public Show_A05_PackTermsIntent(Pack pack, Context c) {
        super(c, A05_WordlistActivity.class);
        // Stores pack.getId(). A null pack throws NullPointerException here.
        this.putExtra(key, pack.getId());
    }
    
    public Show_A05_PackTermsIntent(int packId, Context c) {
        super(c, A05_WordlistActivity.class);
        this.putExtra(key, packId);
    }

    /**
     * Extracts a Show_A05_PackTermsIntent from current activity bundle.
     * Logs exceptions if not possible
     * @param activity The current activity instance.
     * @return The extracted Show_A05_PackTermsIntent
     */
    public static Show_A05_PackTermsIntent tryExtractFromBundle(Activity activity) {
        Show_A05_PackTermsIntent packTermsIntent = null;
        
        // A missing intent is reported through ExceptionHandler, and missing extras are logged.
        // The result stays null in both cases.
        if (activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
        } else {
            Context c = activity.getApplicationContext();
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                int packId = b.getInt(key, NO_PACK_ID);
                // Null unless the id differs from NO_PACK_ID. For example, extras {key: 30} give
                // an intent carrying 30.
                if (packId != NO_PACK_ID) {
                    packTermsIntent = new Show_A05_PackTermsIntent(b.getInt(key), c);
                }
            }
        }
        
        return packTermsIntent;
    }
    
    public int getPackId() {
        // Returns NO_PACK_ID when the extra is absent.
        return this.getIntExtra(key, NO_PACK_ID);
    }
    
}
