/*
 * Carries a section id to A03_PackDetailsActivity, which is the same activity that
 * Show_A03_PackDetailsIntent opens with a pack id. Senders build the intent from a Section or a
 * raw id. The receiving activity calls tryExtractFromBundle and then getPackId, which returns the
 * stored section value. A separate extra key keeps the two intent kinds apart.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.database.model.Section;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.activities.A03_PackDetailsActivity;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.log.LLog;

public class Show_A03_PackDetailsForSectionIntent extends Intent {

    private static final LLog LOG = LLog.getLogger(Show_A03_PackDetailsForSectionIntent.class);

    /**
     * The key ends in _SectionId and is prefixed with this class's name. It therefore never
     * collides with Show_A03_PackDetailsIntent's _PackId key, even though both target the same
     * activity.
     */
    private static final String key = Show_A03_PackDetailsForSectionIntent.class.getName() + "_SectionId";
    private static final int NO_SECTION_ID = -1;

    public Show_A03_PackDetailsForSectionIntent(Section section, Context c) {
        super(c, A03_PackDetailsActivity.class);
        // Stores section.getId(). A null section throws NullPointerException here.
        this.putExtra(key, section.getId());
    }

    public Show_A03_PackDetailsForSectionIntent(int sectionId, Context c) {
        super(c, A03_PackDetailsActivity.class);
        this.putExtra(key, sectionId);
    }

    /**
     * Extracts a Show_A03_PackDetailsForSectionIntent from current activity bundle.
     * Logs exceptions if not possible
     * @param activity The current activity instance.
     * @return The extracted Show_A03_PackDetailsForSectionIntent
     */
    public static Show_A03_PackDetailsForSectionIntent tryExtractFromBundle(Activity activity) {
        Show_A03_PackDetailsForSectionIntent packDetailsActivityIntent = null;

        // A missing intent is reported, and missing extras are logged. Either way the method
        // returns null.
        if (activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
        } else {
            Context c = activity.getApplicationContext();
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                int packId = b.getInt(key, NO_SECTION_ID);
                // The result is null unless the value differs from NO_SECTION_ID. For example,
                // extras {key: 5} give an intent carrying 5, and an absent key gives null.
                if (packId != NO_SECTION_ID) {
                    packDetailsActivityIntent = new Show_A03_PackDetailsForSectionIntent(b.getInt(key), c);
                }
            }
        }

        return packDetailsActivityIntent;
    }

    public int getPackId() {
        // Reads the value stored under the section key, or -1 when it is absent.
        return this.getIntExtra(key, NO_SECTION_ID);
    }

}
