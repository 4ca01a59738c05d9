/*
 * Analytics event reporting a knowledge entry, tagged with its id and its vocabulary item id.
 */
package co.syvizo.m.alg.knowledge.events;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class InvalidKnowledgeEvent extends AnswersEventBase {

    public InvalidKnowledgeEvent(VocabularyKnowledge knowledge) {
        super(InvalidKnowledgeEvent.class);

        // A null entry is reported as an IllegalArgumentException, and the event then carries no
        // custom attributes.
        if (knowledge == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else {
            putCustomAttribute("knowledge", "ID_" + knowledge.getId());
            putCustomAttribute("item", "ITEM_" + knowledge.getVocabularyItemId());
        }

    }

}
