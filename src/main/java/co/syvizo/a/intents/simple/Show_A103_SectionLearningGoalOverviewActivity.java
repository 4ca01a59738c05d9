/*
 * Opens A103_SectionLearningGoalOverviewActivity for one section, whose id is stored as an int
 * extra under a class-specific key. Senders use either constructor. The receiving activity calls
 * tryExtractFromBundle to rebuild the intent from its own extras, and getSectionId to read the id.
 * The rebuild returns null for a null Intent, which is also reported through ExceptionHandler, and
 * for missing extras, which are logged as a warning. It also returns null when the id is missing.
 */
package co.syvizo.a.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.exceptions.NullIntentException;
import co.syvizo.m.learnometer.activites.A103_SectionLearningGoalOverviewActivity;

public class Show_A103_SectionLearningGoalOverviewActivity extends Intent {

    /**
     * Log TAG
     */
    private static final LLog LOG = LLogImpl.getLogger(Show_A103_SectionLearningGoalOverviewActivity.class);

    /**
     * Marks a missing id and is what getSectionId returns when the extra is absent. A stored id of
     * -1 reads the same as no id.
     */
    public static final int NO_SECTION_ID = -1;

    /**
     * Key for this information
     */
    private static final String key = Show_A103_SectionLearningGoalOverviewActivity.class.getName() +  "_SectionId";

    /**
     * Constructor
     * @param section  The target section which needs to have an Id >= 0
     * @param c  The context of the caller
     */
    public Show_A103_SectionLearningGoalOverviewActivity(Section section, Context c) {
        super(c, A103_SectionLearningGoalOverviewActivity.class);

        // A null section only logs an error and leaves the intent without an id extra, so
        // tryExtractFromBundle on the receiving side returns null.
        if (section != null) {
            this.putExtra(key, section.getId());
        } else {
            LOG.e("Can't create SectionDetailsIntent for null Section!");
        }

    }

    public Show_A103_SectionLearningGoalOverviewActivity(int sectionId, Context c) {
        super(c, A103_SectionLearningGoalOverviewActivity.class);
        this.putExtra(key, sectionId);
    }


    /**
     * Get the correct SectionId
     * @param parentActivity The Activity which should have a SectionId in his Bundle
     * @return The constructed Intent
     */
    public static Show_A103_SectionLearningGoalOverviewActivity tryExtractFromBundle(Activity parentActivity) {
        Show_A103_SectionLearningGoalOverviewActivity intent = null;

        if (parentActivity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(parentActivity));
        } else {
            Context context = parentActivity.getApplicationContext();
            Bundle b = parentActivity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                // Using -1 as the default tells a missing key apart from id 0. For example, extras
                // without the key give -1, and the method then returns null.
                int sectionId = b.getInt(key, NO_SECTION_ID);
                if (sectionId != NO_SECTION_ID) {
                    intent = new Show_A103_SectionLearningGoalOverviewActivity(b.getInt(key), context);
                }
            }
        }

        return intent;
    }

    public int getSectionId() {
        return this.getIntExtra(key, NO_SECTION_ID);
    }

}
