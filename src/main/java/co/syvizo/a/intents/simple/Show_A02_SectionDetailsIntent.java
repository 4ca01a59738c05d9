package co.syvizo.a.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.activities.A02_SectionDetailsActivity;
import co.syvizo.m.home.exceptions.NullIntentException;

/**
 * Open the Detail Screen for a given Section
 */
public class Show_A02_SectionDetailsIntent extends Intent {

    /**
     * Log TAG
     */
    private static final LLog LOG = LLogImpl.getLogger(Show_A02_SectionDetailsIntent.class);

    /**
     * Sentinel for an absent id, so a section id of -1 is read as no id.
     */
    public static final int NO_SECTION_ID = -1;

    /**
     * Key for this information
     */
    private static final String key = Show_A02_SectionDetailsIntent.class.getName() +  "_PackId";

    /**
     * Constructor
     * @param section  The target section which needs to have an Id >= 0
     * @param c  The context of the caller
     */
    public Show_A02_SectionDetailsIntent(Section section, Context c) {
        super(c, A02_SectionDetailsActivity.class);

        // A null section only logs. The intent then carries no id and getSectionId returns -1.
        if (section != null) {
            this.putExtra(key, section.getId());
        } else {
            LOG.e("Can't create SectionDetailsIntent for null Section!");
        }

    }

    public Show_A02_SectionDetailsIntent(int sectionId, Context c) {
        super(c, A02_SectionDetailsActivity.class);
        this.putExtra(key, sectionId);
    }


    /**
     * Get the correct SectionId
     * @param parentActivity The Activity which should have a SectionId in his Bundle
     * @return The constructed Intent
     */
    public static Show_A02_SectionDetailsIntent tryExtractFromBundle(Activity parentActivity) {
        Show_A02_SectionDetailsIntent intent = null;

        // A missing intent is reported rather than thrown, and null is returned.
        if (parentActivity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(parentActivity));
        } else {
            // The rebuilt intent uses the application context, not the activity.
            Context context = parentActivity.getApplicationContext();
            Bundle b = parentActivity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                // The result is null for missing extras, a missing key, or a stored -1.
                int sectionId = b.getInt(key, NO_SECTION_ID);
                if (sectionId != NO_SECTION_ID) {
                    intent = new Show_A02_SectionDetailsIntent(b.getInt(key), context);
                }
            }
        }

        return intent;
    }

    public int getSectionId() {
        return this.getIntExtra(key, NO_SECTION_ID);
    }

}
