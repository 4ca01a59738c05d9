/*
 * Builds an Intent that opens the boarding activity chosen by BoardingType and can carry a start
 * step as an extra. The three public constructors all call one private constructor. That
 * constructor resolves the target activity class, lets a load variant override the step, and then
 * stores the step's value under A95_NewBoarding.START_STEP. The type, step and variant are also
 * kept in fields that are read only by toString, for log output.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.dev.switches.DevSwitchBoarding;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.loading.activities.A95_NewBoarding;
import co.syvizo.m.boarding.vocab.activities.A60_Boarding;

public class ShowBoardingIntent extends Intent {
    private static final LLog LOG = LLogImpl.getLogger(ShowBoardingIntent.class);

    private final DevSwitchBoarding.LoadBoardingVariant loadBoardingVariantForLog;
    private final BoardingType typeForLog;
    private final A95_NewBoarding.OnBoardingStep stepForLog;

    public ShowBoardingIntent(Context activity, BoardingType type) {
        this(activity, type, null, null);
    }

    private ShowBoardingIntent(Context activity, BoardingType type, A95_NewBoarding.OnBoardingStep atStep, DevSwitchBoarding.LoadBoardingVariant variant) {
        // getActivityClass runs before the object exists, so it has to be static. Bubbles has no
        // activity and makes it throw, so only Vocab and LoadingScreens can be launched.
        super(activity, getActivityClass(type));
        this.loadBoardingVariantForLog = variant;
        this.typeForLog = type;

        // A variant takes precedence over atStep. SkipVideos replaces the step with
        // APP_SELECTION_CURATION_MODE. SkipAll only logs an error and leaves the step as passed.
        // Other variants change nothing.
        if (variant != null) {
            switch (variant) {
                case SkipAll:
                    LOG.e("SkipAll should not use this intent, but point to A01 immediately");
                    break;
                case SkipVideos:
                    atStep = A95_NewBoarding.OnBoardingStep.APP_SELECTION_CURATION_MODE;
                    break;
            }
        }

        this.stepForLog = atStep;

        // With no step, no START_STEP extra is written at all.
        if (atStep != null) {
            this.putExtra(A95_NewBoarding.START_STEP, atStep.getValue());
        }
    }

    private static Class getActivityClass(BoardingType type) {
        switch (type) {
            case Vocab: return A60_Boarding.class;
            case LoadingScreens: return A95_NewBoarding.class;
            // Bubbles reaches this case. A null type fails earlier, at the switch, with a
            // NullPointerException.
            default: throw new NullPointerException("Type not supported: " + type);
        }
    }

    public ShowBoardingIntent(Context activity, BoardingType type, DevSwitchBoarding.LoadBoardingVariant variant) {
        this(activity, type, null, variant);
    }

    public ShowBoardingIntent(Context activity, BoardingType type, A95_NewBoarding.OnBoardingStep atStep) {
        this(activity, type, atStep, null);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " | " + typeForLog + " | " + stepForLog + " | " + loadBoardingVariantForLog;
    }
}
