/*
 * Reports each puzzle shown during practice under the Practice category. The label is built as
 * "Pack_" plus either the puzzle type or the item's pack id.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.database.model.VocabularyItem;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;

public class PracticeEvent extends EventBase {
    public void showMathPuzzle(PUZZLE_TYPE puzzleType) {

        // String concatenation uses the puzzle type's string form, and no value is sent, unlike
        // vocabulary puzzles.
        doRaise(Action.showPuzzle, "Pack_" + puzzleType);
    }

    public void showPuzzle(VocabularyItem vocabularyItem) {
        // The pack id goes into the label text, and the item's definition id becomes the numeric
        // value.
        doRaise(Action.showPuzzle, "Pack_" + vocabularyItem.getPackId(), vocabularyItem.getDefinitionId());
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Practice;
    }

    private enum Action {
        showPuzzle
    }
}
