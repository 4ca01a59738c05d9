/*
 * Backs the H09_OutOfItems home hint. Each createHintView call first asks SectionDao for the
 * most-learned section and stores it. It then inflates the v536 layout and binds this object, so
 * the view can read that section through tryGetSectionToShow. The left button opens details for
 * the stored section and is tagged normalButton. The right button opens fullscreen browsing and is
 * tagged actionButton. The left intent is built from sectionToShow when the listener is attached,
 * so createHintView should come first.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.a.intents.simple.Show_A02_SectionDetailsIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V536_Hint;
import co.syvizo.m.home.hints.data.HintData;

/**
 * 1) Show_A02_SectionDetailsIntent
 * 2) Show_A09_BrowsingFullscreenIntent
 */
public class HintDataV536 extends HintData {

    /**
     * This identifier distinguishes the hint from HintDataV531, which is built the same way.
     */
    private final HintIdentifier identifier = HintIdentifier.H09_OutOfItems;

    /**
     * Null until createHintView runs, and afterwards whatever tryGetMostLearnedSection returned.
     */
    private Section sectionToShow;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // The section is fixed into the intent here, so a later createHintView does not change
        // what this listener opens.
        Intent intent = new Show_A02_SectionDetailsIntent(sectionToShow, left.getContext());
        left.setOnClickListener(createClickListenerForIntent(intent, HomeWidgetEvent.Button.normalButton));
    }

    @Override public void attachRightButton(View right) {
        Intent intent = new Show_A09_BrowsingFullscreenIntent(right.getContext());
        right.setOnClickListener(createClickListenerForIntent(intent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V536_Hint createHintView(Context context, ViewGroup parent) {
        // Looked up before inflation so the view already finds it when attachData is called.
        this.sectionToShow = SectionDao.tryGetMostLearnedSection();

        V536_Hint view = (V536_Hint) LayoutInflater.from(context).inflate(R.layout.v536_hint, parent, false);
        view.attachData(this);
        return view;
    }

    /**
     * Returns the value stored by the last createHintView call.
     */
    public Section tryGetSectionToShow() {
        return sectionToShow;
    }
}
