/*
 * Opens A06_SettingsActivity for either a section or a pack, and tells the receiver which of the
 * two it got. Each public constructor puts exactly one of two extras. tryExtractFromBundle reads
 * both and rebuilds the intent with the one it finds through the private constructor. The activity
 * then asks isSection and reads getSectionId or getPackId.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.activities.A06_SettingsActivity;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.log.LLog;

/**
 * Sets the arguments for the A06_SettingsActivity.
 */
public class Show_A06_SettingsIntentFor extends Intent {

    private static final LLog LOG = LLog.getLogger(Show_A06_SettingsIntentFor.class);

    /**
     * Section and pack ids use separate class-prefixed keys, so the receiver can tell the kinds
     * apart by which key exists.
     */
    private static final String key_section = Show_A06_SettingsIntentFor.class.getName() + "_SectionId";
    private static final String key_pack = Show_A06_SettingsIntentFor.class.getName() + "_PackId";

    /**
     * Both sentinels are -1. A real id of -1 is therefore treated as absent for either kind.
     */
    private static final int NO_SECTION_ID = -1;
    private static final int NO_PACK_ID = -1;

    /**
     * These name the boolean argument of the private constructor, which chooses the key to write.
     */
    private static final boolean IS_SECTION = true;
    private static final boolean IS_PACK = false;

    public Show_A06_SettingsIntentFor(Section section, Context c) {
        super(c, A06_SettingsActivity.class);
        this.putExtra(key_section, section.getSectionId());
    }

    public Show_A06_SettingsIntentFor(Pack pack, Context c) {
        super(c, A06_SettingsActivity.class);
        this.putExtra(key_pack, pack.getId());
    }

    /**
     * Used by extraction to rebuild an intent with only one of the two keys set.
     */
    private Show_A06_SettingsIntentFor(int packOrSectionId, Context c, boolean isSection) {
        super(c, A06_SettingsActivity.class);
        if (isSection) {
            this.putExtra(key_section, packOrSectionId);
        } else {
            this.putExtra(key_pack, packOrSectionId);
        }
    }

    /**
     * Extracts a Show_A06_SettingsIntentFor from current activity bundle.
     * Logs exceptions if not possible
     * @param activity The current activity instance.
     * @return The extracted Show_A06_SettingsIntentFor
     */
    public static Show_A06_SettingsIntentFor tryExtractFromBundle(Activity activity) {
        Show_A06_SettingsIntentFor sasif = null;

        if (activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
        } else {
            Context c = activity.getApplicationContext();
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                // Both ids are read before deciding, because the intent may carry either one.
                int packId =  b.getInt(key_pack, NO_PACK_ID);
                int sectionId =  b.getInt(key_section, NO_SECTION_ID);


                // The pack takes priority when both are present. For example, extras {pack: 7,
                // section: 3} give a pack intent for 7 whose isSection is false. {section: 3}
                // alone gives a section intent, and neither key gives null.
                if (packId != NO_PACK_ID) {
                    sasif = new Show_A06_SettingsIntentFor(b.getInt(key_pack), c, IS_PACK);
                } else if (sectionId != NO_SECTION_ID) {
                    sasif = new Show_A06_SettingsIntentFor(b.getInt(key_section), c, IS_SECTION);
                }
            }
        }

        return sasif;
    }

    public boolean isSection() {
        // True whenever the section key exists, even when its value is -1. Because rebuilt intents
        // hold only one key, this separates the two kinds.
        return this.hasExtra(key_section);
    }

    public int getSectionId() {
        // Returns -1 for pack intents, which have no section key.
        return this.getIntExtra(key_section, NO_SECTION_ID);
    }

    public int getPackId() {
        // Returns -1 for section intents, which have no pack key.
        return this.getIntExtra(key_pack, NO_PACK_ID);
    }
}
