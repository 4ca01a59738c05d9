/*
 * Reports text-to-speech taps on practice results under the QuizResultsTTS category. The action is
 * the caller's correct or wrong choice, the label is the pack and the value is the item id.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.modules.tts.model.TTSArguments;

public class PracticeResultsTTSEvent extends EventBase
{
    public void trackTtsClick(Action action, TTSArguments ttsArguments)
    {
        // For example, pack 7 and item 15 give the label "Pack_7" and the value 15.
        doRaise(action, "Pack_" + ttsArguments.getPackId(), ttsArguments.getItemId());
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.QuizResultsTTS;
    }

    public enum Action
    {
        correct,wrong
    }
}
