/*
 * Names the fragments that can be requested through an intent, and stores a constant in an intent
 * or reads it back through IntentPackableHelper.
 */
package co.syvizo.m.application.intents.simple;

import android.content.Intent;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

public enum FragmentIdentifier implements IntentPackable {

    Welcome,
    LearningSuccess,
    AddOns;

    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    public static FragmentIdentifier tryExtractFrom(Intent intent) {
        return new TolerantFactory<FragmentIdentifier>() { @Override public FragmentIdentifier tryExtractFrom(Intent intent) {
            return IntentPackableHelper.tryExtractFrom(intent, FragmentIdentifier.class);
        }}.tryExtractFrom(intent);
    }

    public static FragmentIdentifier fromInt(int value) {
        // The valid range is 0 to values().length - 1, which is 0..2 for the three constants; any
        // other value, such as 3 or -1, falls back to Welcome.
        if (0 <= value && value <= FragmentIdentifier.values().length -1) {
            return FragmentIdentifier.values()[value];
        } else {
            PuzzleMode.fromInt(1);
            return Welcome;
        }
    }
}
