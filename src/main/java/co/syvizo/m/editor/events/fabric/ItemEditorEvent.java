/*
 * Turns an ItemEditStats snapshot into an analytics event built on AnswersEventBase. Every event
 * carries the interaction duration since stats.createdInstance and three counts. Up to four more
 * timings are added, one for each key the stats has recorded.
 */
package co.syvizo.m.editor.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.editor.data.ItemEditStats;

public class ItemEditorEvent extends AnswersEventBase
{
    private static final String ANSWER_INPUT_AFTER = "AInputA";
    private static final String QUESTION_INPUT_AFTER = "QInputA";
    private static final String ITEM_CREATE_AFTER = "ICreateA";
    private static final String ITEM_EDIT_AFTER = "IEditA";

    public ItemEditorEvent(ItemEditStats stats)
    {
        super(ItemEditorEvent.class);

        long createdInstance = stats.createdInstance;
        Duration interactionDuration = Duration.fromStartTime(createdInstance);
        putCustomAttribute("Inter-Dur", interactionDuration.getStringFullSeconds());

        // Each optional timing is the gap from createdInstance to the recorded moment as
        // Duration.fromDiff gives it, sent in seconds. A missing key leaves that attribute out
        // rather than sending zero.
        if (stats.has(ItemEditStats.Key.AnswerInput))
        {
            Duration answerInputTime = Duration.fromDiff(createdInstance, stats.firstInputAnswer);
            putCustomAttribute(ANSWER_INPUT_AFTER, answerInputTime.getSeconds());
        }

        if (stats.has(ItemEditStats.Key.QuestionInput))
        {
            Duration questionInputTime = Duration.fromDiff(createdInstance, stats.firstInputQuestion);
            putCustomAttribute(QUESTION_INPUT_AFTER, questionInputTime.getSeconds());
        }

        if (stats.has(ItemEditStats.Key.Edit))
        {
            Duration itemEditTime = Duration.fromDiff(createdInstance, stats.editedItem);
            putCustomAttribute(ITEM_EDIT_AFTER, itemEditTime.getSeconds());
        }

        if (stats.has(ItemEditStats.Key.Create))
        {
            Duration itemCreateTime = Duration.fromDiff(createdInstance, stats.createdItem);
            putCustomAttribute(ITEM_CREATE_AFTER, itemCreateTime.getSeconds());
        }

        // The counts are sent as strings by concatenation. PackCount is the number of entries in
        // packIds, not a counter kept by the stats.
        putCustomAttribute("CreateCount", "" + stats.createCount);
        putCustomAttribute("EditCount", "" + stats.editCount);
        putCustomAttribute("PackCount", "" + stats.packIds.size());
    }
}
