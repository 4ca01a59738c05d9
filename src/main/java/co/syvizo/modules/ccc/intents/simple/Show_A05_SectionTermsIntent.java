/*
 * Carries a section id and a learned-items-only flag to A05_WordlistActivity, and reads both back
 * on arrival. Senders pick a Section or a raw id. The flag defaults to false through the
 * two-argument constructor. The receiving activity calls tryExtractFromBundle and then reads
 * getSectionId and showLearnedItemsOnly. The flag is only carried over when a section id is
 * present.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.database.model.Section;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.home.activities.A05_WordlistActivity;
import co.syvizo.m.home.exceptions.NullIntentException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class Show_A05_SectionTermsIntent extends Intent {

    private static final LLog LOG = LLogImpl.getLogger(Show_A05_SectionTermsIntent.class);

    /**
     * The key is prefixed with the class name and ends in _SectionId, so it never overlaps
     * Show_A05_PackTermsIntent's _PackId key for the same activity.
     */
    private static final String key = Show_A05_SectionTermsIntent.class.getName() + "_SectionId";
    /**
     * Its own key lets the flag sit next to the id, and both are prefixed with the class name.
     */
    private static final String learnedItemsOnlyKey = Show_A05_SectionTermsIntent.class.getName() + "_LearnedItemsOnly";

    private static final int NO_SECTION_ID = -1;

    public Show_A05_SectionTermsIntent(Section section, Context c) {
        // The short form always sends false, so the full word list is shown.
        this(c, section, false);
    }

    public Show_A05_SectionTermsIntent(Context c, Section section, boolean learnedItemsOnly) {
        super(c, A05_WordlistActivity.class);
        // Stores section.getSectionId(). A null section throws NullPointerException here.
        this.putExtra(key, section.getSectionId());
        this.putExtra(learnedItemsOnlyKey, learnedItemsOnly);
    }

    public Show_A05_SectionTermsIntent(Context c, int sectionId, boolean learnedItemsOnly) {
        super(c, A05_WordlistActivity.class);
        this.putExtra(key, sectionId);
        this.putExtra(learnedItemsOnlyKey, learnedItemsOnly);
    }

    /**
     * Extracts a Show_A05_SectionTermsIntent from current activity bundle.
     * Logs exceptions if not possible
     * @param activity The current activity instance.
     * @return The extracted Show_A05_SectionTermsIntent
     */
    public static Show_A05_SectionTermsIntent tryExtractFromBundle(Activity activity) {
        Show_A05_SectionTermsIntent sectionTermsIntent = null;

        if (activity.getIntent() == null) {
            // A missing intent is sent to ExceptionHandler, and a missing bundle is logged. Both
            // give null.
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
        } else {
            Context c = activity.getApplicationContext();
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                int sectionId = b.getInt(key, NO_SECTION_ID);
                if (sectionId != NO_SECTION_ID) {
                    // The flag defaults to false when absent. For example, extras {key: 4, flag:
                    // true} give an intent for section 4 with the flag true, while {key: 4} alone
                    // gives the flag false.
                    boolean learnedItemsOnly = b.getBoolean(learnedItemsOnlyKey, false);
                    sectionTermsIntent = new Show_A05_SectionTermsIntent(c, b.getInt(key), learnedItemsOnly);
                }
            }
        }

        return sectionTermsIntent;
    }

    public int getSectionId() {
        // Returns NO_SECTION_ID when the extra was never put.
        return this.getIntExtra(key, NO_SECTION_ID);
    }

    public boolean showLearnedItemsOnly() {
        // False when the flag extra is absent.
        return this.getBooleanExtra(learnedItemsOnlyKey, false);
    }
}
