/*
 * Holds the developer-side boarding and start configuration: which boarding flow is active, the
 * variant chosen for each flow, whether migration must be finished, and an optional custom start
 * activity. Each of the three adjust overloads switches the active BoardingType to its own flow
 * and records that flow's variant. The adjust call made last therefore decides the flow, and
 * isSkipAllBoarding reads only the active flow's variant. Start-behaviour queries are forwarded to
 * the held CustomStartActivity. isFeatureEnabled reports whether any setting differs from its
 * default.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;
import android.content.Intent;

import co.syvizo.a.dev.DevSwitchExecutableBase;
import co.syvizo.a.dev.DevSwitchSimple;
import co.syvizo.a.dev.behavior.activity.CustomStartActivity;
import co.syvizo.a.intents.simple.BoardingType;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.activities.A0325_Bubbles_LoadingScreenMilu;
import co.syvizo.m.boarding.tutorial.activities.A0411_LockScreenTutorial_MultipleChoice_StepOne;
import co.syvizo.m.boarding.tutorial.activities.A0412_LockScreenTutorial_MultipleChoice_StepTwo;
import co.syvizo.m.boarding.tutorial.activities.A0413_LockScreenTutorial_MultipleChoice_StepFinal;
import co.syvizo.m.boarding.tutorial.activities.A0421_LockScreenTutorial_Flashcard_StepOne;
import co.syvizo.m.boarding.tutorial.activities.A0422_LockScreenTutorial_Flashcard_StepTwo;
import co.syvizo.m.migration.activity.A50_LoadingActivity;

import java.util.ArrayList;

/**
 * Here you can adjust the boarding and start behaviour of the app.
 */
public class DevSwitchBoarding extends DevSwitchExecutableBase implements DevSwitchSimple
{
    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchBoarding.class);

    /**
     * This is set only by ensureMigration and is never reset, so it stays false unless requested.
     */
    private boolean ensureMigration;

    /**
     * The Bubbles flow in NormalOperation is active by default.
     */
    private BoardingType boardingType = BoardingType.Bubbles;
    /**
     * These defaults, NeverShow and SkipAll below, are the values isFeatureEnabled treats as
     * untouched. A fresh instance therefore reports the feature disabled unless the start activity
     * has entries.
     */
    private VocabBoardingVariant vocabBoardingVariant = VocabBoardingVariant.NeverShow;
    private LoadBoardingVariant loadBoardingVariant = LoadBoardingVariant.SkipAll;
    private BubblesVariant bubblesVariant = BubblesVariant.NormalOperation;

    private boolean showDevSwitchActivity = false;

    /**
     * This starts as an empty behaviour and is replaced by set. The queries below forward to
     * whichever instance is held, so passing null to set would make them throw
     * NullPointerException.
     */
    private CustomStartActivity customStartActivity = CustomStartActivity.empty();

    public DevSwitchBoarding()
    {
        super("OnBoarding", "Configures old and new boarding (Bubbles)", false);
    }


    /**
     * This replaces the whole start behaviour instead of merging entries, whereas
     * clearStartBehaviour empties the instance currently held.
     */
    public void set(CustomStartActivity startBehavior)
    {
        this.customStartActivity = startBehavior;
    }

    @Override
    protected void doInit(Context context)
    {

    }

    /**
     * The answer depends on the Context, because the held CustomStartActivity decides per device.
     */
    public boolean hasCustomStartBehavior(Context context)
    {
        return customStartActivity.hasCustomStartBehavior(context);
    }

    public Intent tryGetDeviceSpecificIntent(Context context)
    {
        return customStartActivity.tryGetDeviceSpecificIntent(context);
    }

    /**
     * This is a public static list filled once in the static block below, in insertion order. The
     * Bubbles loading screen sits third, between the second and final multiple-choice steps.
     */
    public static ArrayList<Class> TUTORIAL_Activities = new ArrayList<Class>();

    static {
        TUTORIAL_Activities.add(A0411_LockScreenTutorial_MultipleChoice_StepOne.class);
        TUTORIAL_Activities.add(A0412_LockScreenTutorial_MultipleChoice_StepTwo.class);
        TUTORIAL_Activities.add(A0325_Bubbles_LoadingScreenMilu.class);
        TUTORIAL_Activities.add(A0413_LockScreenTutorial_MultipleChoice_StepFinal.class);
        TUTORIAL_Activities.add(A0421_LockScreenTutorial_Flashcard_StepOne.class);
        TUTORIAL_Activities.add(A0422_LockScreenTutorial_Flashcard_StepTwo.class);
    }

    public boolean isEnsureMigration()
    {
        return ensureMigration;
    }

    public void ensureMigration()
    {
        this.ensureMigration = true;
    }

    public BoardingType getBoardingType()
    {
        return boardingType;
    }

    /**
     * Only the variant of the current boardingType is consulted. With the defaults (Bubbles,
     * NormalOperation) the result is false. After adjust(LoadBoardingVariant.SkipAll) the type
     * becomes LoadingScreens and the result is true. Any other BoardingType value falls to the
     * default branch and yields false.
     */
    public boolean isSkipAllBoarding()
    {
        boolean isSkipAllBoarding;

        switch (boardingType)
        {
            case Vocab:
                isSkipAllBoarding = (vocabBoardingVariant == VocabBoardingVariant.SkipAll);
                break;
            case LoadingScreens:
                isSkipAllBoarding = (loadBoardingVariant == LoadBoardingVariant.SkipAll);
                break;
            case Bubbles:
                isSkipAllBoarding = (bubblesVariant == BubblesVariant.SkipAll);
                break;
            default:
                isSkipAllBoarding = false;
                break;
        }

        return isSkipAllBoarding;
    }

    public LoadBoardingVariant getLoadBoardingVariant()
    {
        return loadBoardingVariant;
    }

    public enum VocabBoardingVariant
    {
        NormalOperation,
        SkipAll,
        NeverShow,
    }

    /**
     * You can skip videos from our boarding.
     */
    public enum LoadBoardingVariant
    {
        NormalOperation,
        SkipVideos,
        SkipAll
    }

    public enum BubblesVariant
    {
        NormalOperation,
        SkipAll
    }

    /**
     * Each overload overwrites boardingType as well as its own variant, keeps the other flows'
     * variants, and returns this so calls can be chained.
     */
    public DevSwitchBoarding adjust(VocabBoardingVariant vocabBoardingVariant)
    {
        this.boardingType = BoardingType.Vocab;
        this.vocabBoardingVariant = vocabBoardingVariant;

        return this;
    }

    public DevSwitchBoarding adjust(LoadBoardingVariant loadBoardingVariant)
    {
        this.boardingType = BoardingType.LoadingScreens;
        this.loadBoardingVariant = loadBoardingVariant;
        return this;
    }

    public DevSwitchBoarding adjust(BubblesVariant bubblesVariant)
    {
        this.boardingType = BoardingType.Bubbles;
        this.bubblesVariant = bubblesVariant;
        return this;
    }

    /**
     * This sets every flow's variant to SkipAll. Because adjust also switches boardingType, this
     * call order leaves Vocab active, so isSkipAllBoarding then returns true.
     */
    @Override
    public void disableFeature()
    {
        adjust(BubblesVariant.SkipAll);
        adjust(LoadBoardingVariant.SkipAll);
        adjust(VocabBoardingVariant.SkipAll);
    }

    /**
     * The checks run in a fixed order, and the first setting found off its default is logged and
     * returns true. For example, adjust(BubblesVariant.SkipAll) alone leaves the first two at
     * their defaults and exits through the third branch.
     */
    @Override
    public boolean isFeatureEnabled()
    {
        if (this.vocabBoardingVariant != VocabBoardingVariant.NeverShow)
        {
            LOG.i("isFeatureEnabled() == true | VocabBoardingVariant = " + vocabBoardingVariant);
            return true;
        }
        else if (this.loadBoardingVariant != LoadBoardingVariant.SkipAll)
        {
            LOG.i("isFeatureEnabled() == true | LoadBoardingVariant = " + loadBoardingVariant);
            return true;
        }
        else if (this.bubblesVariant != BubblesVariant.NormalOperation)
        {
            LOG.i("isFeatureEnabled() == true | BubblesVariant = " + bubblesVariant);
            return true;
        }
        else if (customStartActivity.hasAnyEntries())
        {
            LOG.w("isFeatureEnabled() == true | customStartActivity.hasAnyEntries() == true");
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The result is true only when ensureMigration was called and A50_LoadingActivity reports
     * migration unfinished. Without that request the activity is not consulted.
     */
    public boolean stillNeedsMigration(Context context)
    {
        if (isEnsureMigration() && !A50_LoadingActivity.isMigrationFinished(context))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void clearStartBehaviour()
    {
        customStartActivity.clear();
    }

    public BubblesVariant getBubblesVariant()
    {
        return bubblesVariant;
    }

    public boolean isShowDevSwitchActivity()
    {
        return showDevSwitchActivity;
    }
}
