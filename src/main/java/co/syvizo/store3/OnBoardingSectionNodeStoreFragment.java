/*
 * Builds the onboarding list of section nodes inside the chosen group, keeping only nodes that
 * have both a source and a target language and are purchased according to a shop controller
 * created on attach.
 */
package co.syvizo.store3;

import android.app.Activity;

import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionNode;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.onboarding.OnBoardingSectionNodeFragment;
import co.syvizo.m.application.log.LLogImpl;

/**
 * This is basically a copy of {@link OnBoardingSectionNodeFragment}, with the added purchase options
 * of the {@link VocabularyCourseSelectionShopFragment}.
 */
public class OnBoardingSectionNodeStoreFragment extends OnBoardingSectionNodeFragment {

    private static final LLog LOG = LLogImpl.getLogger(OnBoardingSectionNodeStoreFragment.class);
    private VocabularyCourseSelectionShopController shopController;

    @Override
    public void onAttach(Activity activity) {
        shopController = new VocabularyCourseSelectionShopController(activity);
        super.onAttach(activity);
    }

    @Override
    protected void createSectionNodeList() {
        // Clearing first keeps repeated calls from appending the same nodes twice. Only the first
        // entry of selectionHolder.sectionElements is read, so an empty list there makes get(0)
        // throw IndexOutOfBoundsException.
        sectionNodes.clear();

        //assume here, that selectionHolder.sectionElements only holds one group of SectionNodes
        for (SectionElement elem : selectionHolder.sectionElements.get(0).getAllNodes()) {
            if (elem.isSection()) {
                SectionNode node = (SectionNode) elem;
                // Non-section elements are skipped, so only purchased nodes with both languages
                // reach sectionNodes.
                if (nodeHasSrcAndTarLanguage(node) && shopController.isNodePurchased(node)) {
                    LOG.d("ADD section: " + node.getId());
                    sectionNodes.add(node);
                }
            }
        }
    }
}
