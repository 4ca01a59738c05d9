/*
 * Builds the onboarding list of sections and section groups, keeping only content the user may
 * open. Each top-level element of the selected category is checked. A single section qualifies
 * when it has both a source and a target language and is purchased. A group qualifies when at
 * least one of its nodes does. Purchase state comes from a shop controller created when the
 * fragment attaches, and qualifying elements are appended to the inherited sectionsElements list.
 */
package co.syvizo.store3;

import android.app.Activity;

import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionGroup;
import co.syvizo.database.model.SectionNode;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.onboarding.OnBoardingSectionGroupFragment;
import co.syvizo.m.application.log.LLogImpl;

/**
 * This is basically a copy of {@link OnBoardingSectionGroupFragment}, with the added purchase options
 * of the {@link VocabularyCourseSelectionShopFragment}.
 */
public class OnBoardingSectionGroupStoreFragment extends OnBoardingSectionGroupFragment {

    private static final LLog LOG = LLogImpl.getLogger(OnBoardingSectionGroupStoreFragment.class);
    private VocabularyCourseSelectionShopController shopController;

    @Override
    public void onAttach(Activity activity) {
        // createSectionList reads this controller, so it is created before delegating to the
        // superclass attach flow.
        shopController = new VocabularyCourseSelectionShopController(activity);
        super.onAttach(activity);
    }

    @Override
    protected void createSectionList() {
        for (SectionElement elem : selectionHolder.category.getItems()) {
            if (elem.isSection()) {
                SectionNode node = (SectionNode) elem;
                if (nodeHasSrcAndTarLanguage(node) && shopController.isNodePurchased(node)) {
                    LOG.d("ADD section: " + node.getId());
                    sectionsElements.add(node);
                }
            } else if (elem.isGroup()) {
                SectionGroup group = (SectionGroup) elem;
                boolean groupHasCorrectNode = false;
                // One qualifying node is enough to add the whole group, and the break skips the
                // remaining nodes; a group whose nodes all fail is left out.
                for (SectionNode nodeInGroup : group.getAllNodes()) {
                    if (nodeHasSrcAndTarLanguage(nodeInGroup) && shopController.isNodePurchased(nodeInGroup)) {
                        groupHasCorrectNode = true;
                        break;
                    }
                }
                if (groupHasCorrectNode) {
                    LOG.d("ADD group: " + elem.getId());
                    sectionsElements.add(elem);
                }
            }
        }
    }
}
