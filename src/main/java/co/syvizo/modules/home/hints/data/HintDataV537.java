/*
 * Backs the H11_GreatProgress home hint, which uses the same section-then-browse pattern as
 * HintDataV536 but with its own layout and identifier. createHintView stores the most-learned
 * section from SectionDao, inflates the v537 layout and binds this object to it. The view can then
 * read the section through tryGetSection. The left button opens details for the stored section,
 * and the right button opens fullscreen browsing. Because attachLeftButton reads the field right
 * away, it should follow createHintView.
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
import co.syvizo.modules.home.hints.views.V537_Hint;
import co.syvizo.m.home.hints.data.HintData;

/**
 * 1) Show_A02_SectionDetailsIntent
 * 2) Show_A09_BrowsingFullscreenIntent
 */
public class HintDataV537 extends HintData {

    private final HintIdentifier identifier = HintIdentifier.H11_GreatProgress;

    /**
     * Null before createHintView runs; after that it holds the lookup result from the latest call.
     */
    private Section sectionToShow;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // The section is taken when the listener is attached, not when the click happens.
        Intent intent = new Show_A02_SectionDetailsIntent(sectionToShow, left.getContext());
        left.setOnClickListener(createClickListenerForIntent(intent, HomeWidgetEvent.Button.normalButton));
    }

    @Override public void attachRightButton(View right) {
        Intent intent = new Show_A09_BrowsingFullscreenIntent(right.getContext());
        right.setOnClickListener(createClickListenerForIntent(intent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V537_Hint createHintView(Context context, ViewGroup parent) {
        // Refreshed on every call, so each new hint view can show a different section than the
        // last one.
        this.sectionToShow = SectionDao.tryGetMostLearnedSection();

        V537_Hint view = (V537_Hint) LayoutInflater.from(context).inflate(R.layout.v537_hint, parent, false);
        view.attachData(this);
        return view;
    }

    /**
     * Named differently from tryGetSectionToShow in the sibling classes, so the view must call
     * this exact name.
     */
    public Section tryGetSection() {
        return sectionToShow;
    }
}
