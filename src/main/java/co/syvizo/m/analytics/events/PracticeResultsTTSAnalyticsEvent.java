/*
 * Tracks text-to-speech taps on practice results under their own category, raising either a
 * correct or a wrong action per tap. Instances come only from create().
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.tts.misc.TtsArguments;

public class PracticeResultsTTSAnalyticsEvent extends AnalyticsEventBase{

    private PracticeResultsTTSAnalyticsEvent() {
    }

    public static PracticeResultsTTSAnalyticsEvent create() {
        return new PracticeResultsTTSAnalyticsEvent();
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.PracticeResultsTTS;
    }

    public enum Action {
        correct,
        wrong
    }

    public void trackTtsClick(Action action, TtsArguments arguments){
        // The label is the pack id prefixed with "Pack_", and the item id is sent as the value.
        String packLabel = "Pack_" + arguments.packId;

        doRaise(action, packLabel, arguments.itemId);
    }

}
