/*
 * Backs the H10_OutOfItemsNoMath home hint. Each createHintView call first looks up the
 * most-learned section through SectionDao and stores it. It then inflates the v531 layout and
 * binds this object, so the view can read the section through tryGetSectionToShow. The left button
 * opens details for that stored section, and the right button opens fullscreen browsing.
 * attachLeftButton reads sectionToShow when it is called, so it sees a section only after
 * createHintView has run.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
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
import co.syvizo.m.home.hints.views.HintTemplateView;
import co.syvizo.modules.home.hints.views.V531_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

/**
 * 1) Show_A02_SectionDetailsIntent
 * 2) Show_A09_BrowsingFullscreenIntent
 */
public class HintDataV531 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV531.class);

    /**
     * This identifier differs from the one in HintDataV536, even though both classes follow the
     * same section-then-browse pattern.
     */
    private final HintIdentifier identifier = HintIdentifier.H10_OutOfItemsNoMath;

    /**
     * Filled by createHintView, with whatever tryGetMostLearnedSection returns; before that it is
     * null.
     */
    private Section sectionToShow;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // The section is captured into the intent now, so a later createHintView that picks
        // another section does not update this listener.
        left.setOnClickListener(createClickListenerForIntent(new Show_A02_SectionDetailsIntent(sectionToShow, left.getContext()), HomeWidgetEvent.Button.normalButton));
    }

    @Override public void attachRightButton(View right) {
        right.setOnClickListener(createClickListenerForIntent(new Show_A09_BrowsingFullscreenIntent(right.getContext()), HomeWidgetEvent.Button.actionButton));
    }


    @Override public HintTemplateView<HintDataV531> createHintView(Context context, ViewGroup parent) {
        // Looked up before inflation so that the view already finds the section when attachData
        // hands it this object.
        this.sectionToShow = SectionDao.tryGetMostLearnedSection();

        V531_Hint hintView = (V531_Hint) LayoutInflater.from(context).inflate(R.layout.v531_hint, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    /**
     * Returns whatever the last createHintView stored, and null if createHintView has not run yet.
     */
    public Section tryGetSectionToShow() {
        return sectionToShow;
    }
}
