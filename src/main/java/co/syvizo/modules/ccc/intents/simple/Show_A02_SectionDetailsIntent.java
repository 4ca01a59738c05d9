/*
 * Carries a section id to A02_SectionDetailsActivity and recovers it on the receiving side.
 * Callers build the intent from a Section or from a raw id. The activity then calls
 * tryExtractFromBundle on its own intent and reads getSectionId. The id travels under one extra
 * key, and NO_SECTION_ID marks that it is absent.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.database.model.Section;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.activities.A02_SectionDetailsActivity;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.log.LLog;

public class Show_A02_SectionDetailsIntent extends Intent {

    private static final LLog LOG = LLog.getLogger(Show_A02_SectionDetailsIntent.class);

    /**
     * The key is prefixed with the full class name so that this extra stays distinct from the keys
     * of the other intent classes.
     */
    private static final String key = Show_A02_SectionDetailsIntent.class.getName() + "_PackId";
    /**
     * Public so that callers can compare getSectionId results against it.
     */
    public static final int NO_SECTION_ID = -1;

    public Show_A02_SectionDetailsIntent(Section section, Context c) {
        super(c, A02_SectionDetailsActivity.class);
        // A null section leaves the extra unset. getSectionId then gives NO_SECTION_ID, and a
        // later extraction returns null.
        if (section != null) {
            this.putExtra(key, section.getSectionId());
        } else {
            LOG.e("Can't create SectionDetailsIntent for null Section!");
        }
    }

    public Show_A02_SectionDetailsIntent(int sectionId, Context c) {
        super(c, A02_SectionDetailsActivity.class);
        this.putExtra(key, sectionId);
    }

    /**
     * Extracts a Show_A02_SectionDetailsIntent from current activity bundle.
     * Logs exceptions if not possible
     * @param activity The current activity instance.
     * @return The extracted Show_A02_SectionDetailsIntent
     */
    public static Show_A02_SectionDetailsIntent tryExtractFromBundle(Activity activity) {
        Show_A02_SectionDetailsIntent sectionDetailsIntent = null;

        // A missing intent is reported through ExceptionHandler, while missing extras are only
        // logged. Both cases return null.
        if (activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
        } else {
            Context c = activity.getApplicationContext();
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                int sectionId = b.getInt(key, NO_SECTION_ID);
                // A stored id of -1 cannot be told apart from an absent one, so it also yields
                // null. For example, extras {key: 42} give a new intent carrying 42.
                if (sectionId != NO_SECTION_ID) {
                    sectionDetailsIntent = new Show_A02_SectionDetailsIntent(b.getInt(key), c);
                }
            }
        }

        return sectionDetailsIntent;
    }

    public int getSectionId() {
        // Returns NO_SECTION_ID when the extra was never put.
        return this.getIntExtra(key, NO_SECTION_ID);
    }

}
