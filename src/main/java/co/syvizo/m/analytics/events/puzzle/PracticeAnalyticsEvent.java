/*
 * Raises a showPuzzle practice event through the base class's doRaise under the Practice category.
 * Math puzzles are labelled by their type, and vocabulary puzzles by their pack id and item id.
 */
package co.syvizo.m.analytics.events.puzzle;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.getpacks.data.core.Pack;

public class PracticeAnalyticsEvent extends AnalyticsEventBase {


    public void showMathPuzzle(PuzzleType type) {
        // The type is joined to the string as it is, so a null type yields "Pack_null".
        doRaise(Action.showPuzzle, "Pack_" + type);
    }

    public void showPuzzle(VocabularyItem item) {
        // The item must belong to a pack, because the result of tryGetPack is used without a null
        // check.
        Pack p = item.tryGetPack();
        // Sends the pack id in the label and the item id as the value, so the same label groups
        // all items of one pack.
        doRaise(Action.showPuzzle, "Pack_" + p.getPackId(), item.getId());
    }


    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Practice;
    }

    private enum Action {
        showPuzzle;
    }


}
