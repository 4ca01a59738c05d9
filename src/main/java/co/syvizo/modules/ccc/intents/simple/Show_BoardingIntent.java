/*
 * Builds an Intent for one of two boarding screens picked by BoardingType, and can tell the
 * loading-screen flow where to begin. The short constructor delegates with a null step. The long
 * one resolves the target class in a static helper, because nothing on the instance can run before
 * super. It then stores the step's value under A95_NewBoarding.START_STEP only when a step is
 * given.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.boarding.vocab.activities.A60_Boarding;
import co.syvizo.m.boarding.loading.activities.A95_NewBoarding;

public class Show_BoardingIntent extends Intent {

    public enum BoardingType {
        Vocab,
        LoadingScreens;

        /**
         * Gives each constant a fixed label equal to its own name; "ERROR" is returned only for a
         * constant that has no case here.
         */
        public String getIdentifier() {
            String result = "ERROR";

            switch (this) {
                case Vocab:
                    result = "Vocab";
                    break;

                case LoadingScreens:
                    result = "LoadingScreens";
                    break;
            }

            return result;
        }
    }

    public Show_BoardingIntent(Context activity, BoardingType type) {
        this(activity, type, null);
    }

    public Show_BoardingIntent(Context activity, BoardingType boardingType, A95_NewBoarding.OnBoardingStep atStep) {
        super(activity, getActivityClass(boardingType));

        if (atStep != null) {
            this.putExtra(A95_NewBoarding.START_STEP, atStep.getValue());
        }
    }

    private static Class getActivityClass(BoardingType boardingType) {

        // A null boardingType never reaches default, since switching on a null enum throws
        // NullPointerException at the switch itself.
        switch (boardingType) {
            case Vocab:
                return A60_Boarding.class;

            case LoadingScreens:
                return A95_NewBoarding.class;

            default:
                throw new NullPointerException("Type not supported: " + boardingType);
        }

    }
}
