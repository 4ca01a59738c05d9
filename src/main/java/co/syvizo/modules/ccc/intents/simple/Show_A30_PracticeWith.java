/*
 * Starts A30_Practice for one of three scopes: a single pack, a single section or everything. Each
 * of the first three constructors puts one marker extra into the Intent for its scope. The
 * receiving activity calls tryExtractFromBundle to rebuild a typed instance from its Intent, then
 * asks isPack, isSection or isAll and reads the id with getPackId or getSectionId. A fourth
 * constructor copies a restart Bundle supplied by ShowPracticeResultsFor, so a practice run can be
 * started again with that bundle's extras.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.ShowPracticeResultsFor;
import co.syvizo.m.home.exceptions.NullIntentException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.practice.activities.A30_Practice;

/**
 * Allowed input argument combinations. When extracting, the keys are checked in this order and the
 * first one set to something other than -1 wins, everything else will be ignored
 *  - <b>key_pack</b> == packId
 *  - <b>key_section</b> == sectionId
 *  - otherwise <b>key_all</b> == true
 */
public class Show_A30_PracticeWith extends Intent
{
    private static final LLog LOG = LLogImpl.getLogger(Show_A30_PracticeWith.class);
    /**
     * Sentinel meaning no id was stored; an id that really equals -1 is therefore treated as
     * absent during extraction.
     */
    private static final int NO_SECTION_ID = -1;
    private static final int NO_PACK_ID = -1;
    public static final String key_section = Show_A30_PracticeWith.class.getName() + "_SectionId";
    public static final String key_pack = Show_A30_PracticeWith.class.getName() + "_PackId";
    public static final String key_all = Show_A30_PracticeWith.class.getName() + "_ALL";

    /**
     * Readable names for the boolean flag of the private id constructor.
     */
    private static final boolean IS_SECTION = true;
    private static final boolean IS_PACK = false;

    public Show_A30_PracticeWith(Section section, Context context)
    {
        super(context, A30_Practice.class);
        putExtra(key_section, section.getSectionId());
    }

    public Show_A30_PracticeWith(Pack pack, Context context)
    {
        super(context, A30_Practice.class);
        putExtra(key_pack, pack.getId());
    }

    public Show_A30_PracticeWith(Context context)
    {
        super(context, A30_Practice.class);
        putExtra(key_all, true);
    }

    /**
     * Copies every extra of the restart bundle as it is, so the resulting scope depends entirely
     * on which keys that bundle holds.
     */
    public Show_A30_PracticeWith(Context context, ShowPracticeResultsFor practiceResultsForIntent)
    {
        super(context, A30_Practice.class);
        Bundle restartBundle = practiceResultsForIntent.getRestartBundle();
        putExtras(restartBundle);
    }

    /**
     * Stores the given id either as section id or as pack id
     * @param packOrSectionId
     * @param context
     * @param isSection
     */
    private Show_A30_PracticeWith(int packOrSectionId, Context context, boolean isSection)
    {
        super(context, A30_Practice.class);
        if(isSection)
        {
            putExtra(key_section, packOrSectionId);
        }
        else
        {
            putExtra(key_pack, packOrSectionId);
        }
    }

    /**
     * Checks the pack id first, then the section id, and falls back to the all-items scope when
     * neither is set, so an Intent carrying both keys is treated as a pack practice. Returns null
     * when the Intent or its extras are missing.
     */
    public static Show_A30_PracticeWith tryExtractFromBundle(Activity activity)
    {
        Show_A30_PracticeWith result = null;

        if(activity.getIntent() == null)
        {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));

        }
        else
        {
            Context context = activity.getApplicationContext();
            Bundle bundle = activity.getIntent().getExtras();

            if (bundle == null)
            {
                LOG.w("getExtras() returned null");
            }
            else
            {
                // For example, extras {key_pack=7, key_section=3} yield a pack instance with id 7,
                // and extras holding only key_all yield the all-items instance.
                if(bundle.getInt(key_pack, NO_PACK_ID) != NO_PACK_ID)
                {
                    result = new Show_A30_PracticeWith(bundle.getInt(key_pack), context, IS_PACK);
                }
                else if(bundle.getInt(key_section, NO_SECTION_ID) != NO_SECTION_ID)
                {
                    result = new Show_A30_PracticeWith(bundle.getInt(key_section), context, IS_SECTION);
                }
                else
                {
                    result = new Show_A30_PracticeWith(context);
                }
            }
        }

        return result;
    }

    /**
     * These three checks look only at whether a key is present, not at the value stored under it.
     */
    public boolean isSection()
    {
        return hasExtra(key_section);

    }

    public boolean isPack()
    {
        return hasExtra(key_pack);
    }

    public boolean isAll()
    {
        return hasExtra(key_all);
    }

    public int getSectionId()
    {
        return getIntExtra(key_section, NO_SECTION_ID);
    }

    public int getPackId()
    {
        return getIntExtra(key_pack, NO_PACK_ID);
    }
}
