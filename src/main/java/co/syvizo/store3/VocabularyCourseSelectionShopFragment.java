package co.syvizo.store3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.database.model.SectionNode;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.vocabulary.courses.VocabularyCourseSelectionFragment;
import co.syvizo.m.application.log.LLogImpl;

/**
 * This is basically a copy of {@link VocabularyCourseSelectionFragment}, with the added purchase options.
 */
public class VocabularyCourseSelectionShopFragment extends VocabularyCourseSelectionFragment {


    private static final LLog LOG = LLogImpl.getLogger(VocabularyCourseSelectionShopFragment.class);


    private VocabularyCourseSelectionShopController shopController;


    /**
     * super.onActivityResult runs only when the shop controller returns true. Every other result
     * stops here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (shopController.handleActivityOnResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            LOG.d("onActivityResult handled by IABUtil.");
        }
    }

    /**
     * The controller is created before super.onAttach, so the overridden fill and click hooks can
     * use it from there on.
     */
    @Override
    public void onAttach(Activity activity) {
        shopController = new VocabularyCourseSelectionShopController(activity);
        super.onAttach(activity);
    }


    /**
     * Fills title, description and progress (learned sections) of a section node in a section group.
     * Also this method shows the price and the buy option if the node is not purchased yet.
     */
    @Override
    protected void fillNodeTextViews(final ViewHolderSection sectionHolder,
                                     final SectionNode node, int progress) {
        String titleText = node.getTitle();

        LinearLayout layoutBuySection = (LinearLayout)sectionHolder.sectionContent.findViewById(R.id.layoutBuySection);

        if (!shopController.isNodePurchased(node)) {
            titleText += " - ";
            titleText += shopController.getNodePrice(node);
            layoutBuySection.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the buy layout still takes its space and rows keep
            // the same height.
            layoutBuySection.setVisibility(View.INVISIBLE);
        }

        sectionHolder.textViewHeadline.setText(titleText);
        sectionHolder.textViewDescription.setText(node.getSection().getDescription());
        // progress is shown as given, e.g. 40 becomes "40%".
        sectionHolder.textViewProgress.setText(progress + "%");
    }

    /**
     * Decides which onClickListener to set depending on state (is purchased or not).
     * If the section node is not purchased, a click starts the purchase.
     * Section Node purchased: a PurchasedItem exists.
     */
    @Override
     protected void setOnClickListenerToNode(final ViewHolderSection holderSection) {
        if (holderSection.sectionElement.isSection()) {
            SectionNode node = (SectionNode)holderSection.sectionElement;

            if (shopController.isNodePurchased(node)) {
                super.setOnClickListenerToNode(holderSection);
            } else {
                holderSection
                        .sectionContent.findViewById(R.id.peakSelectContent)
                        .setOnClickListener(shopController.getOnClickListener(node, getActivity()));
            }
        }

    }
}
