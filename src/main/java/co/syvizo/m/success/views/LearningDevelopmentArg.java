/*
 * Intent argument asking the items list to show only learned items. onlyLearned builds one with
 * the flag set, putInto writes it into an Intent, and tryExtractFrom reads it back.
 */
package co.syvizo.m.success.views;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

/**
 * Intent argument carrying a single flag. It is packed and unpacked as a whole through
 * IntentPackableHelper.
 */
public class LearningDevelopmentArg implements IntentPackable {

    public boolean itemsList_ShowOnlyLearned = false;

    public static LearningDevelopmentArg tryExtractFrom(Intent intent) {
        // Wraps the helper call in a TolerantFactory and invokes it at once. What comes back for
        // an intent without this argument is decided by IntentPackableHelper.
        IntentPackable.TolerantFactory<LearningDevelopmentArg> helper = new IntentPackable.TolerantFactory<LearningDevelopmentArg>() {
            @Override
            public LearningDevelopmentArg tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, LearningDevelopmentArg.class);
            }
        };

        return helper.tryExtractFrom(intent);
    }

    public static LearningDevelopmentArg onlyLearned() {
        LearningDevelopmentArg res = new LearningDevelopmentArg();
        res.itemsList_ShowOnlyLearned = true;

        return res;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
