/*
 * Drives the out-of-items hint around a pack recommendation that is read once, when the object is
 * constructed. createHintView remembers the parent container and inflates a V559 view that is
 * given this object. Both button handlers later use that parent for their Context, so
 * createHintView must run before either button is tapped. The left button rejects the
 * recommendation, starts a synchronization, redraws the hints into the parent and records the
 * interactions. The right button records the tap and the bridging events and opens the get-pack
 * screen for the recommended pack.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.application.database.dao.RejectedPackRecommendationDao;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.modules.analytics.tracers.BridgingTracer;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.modules.home.hints.HintHistoryManager;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintManager;
import co.syvizo.modules.home.hints.views.V559_Hint10_WithPackRecommendation;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.data.HintInteraction;

public class HintDataV559Hint10WithPackRecommendation extends HintData {

    private PackRecommendation recommendation;
    private ViewGroup parent;

    public HintDataV559Hint10WithPackRecommendation() {
        // Fetched only here, so this hint keeps the same recommendation object for its whole life,
        // even after the left button removes it as current.
        this.recommendation = PackRecommendationDao.getCurrentRecommendation();
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.H10_OutOfItemsNoMath;
    }

    @Override
    public View createHintView(Context context, ViewGroup parent) {
        // Kept for the click handlers, which take their Context from it and redraw the hints into
        // it.
        this.parent = parent;
        V559_Hint10_WithPackRecommendation hintView = (V559_Hint10_WithPackRecommendation) LayoutInflater.from(context).inflate(R.layout.v559_hint10_with_pack_recommendation, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public void attachLeftButton(View leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store current recommendation as rejected one
                RejectedPackRecommendationDao.storeAsRejectedPackRecommendation(recommendation);
                // Both calls pass the recommendation fetched at construction, not a freshly read
                // one.
                PackRecommendationDao.removeCurrentRecommendation(recommendation);

                // parent.getContext() is read here, before the null check below, so parent must
                // already have been set by createHintView when the left button is tapped.
                SynchronizationService.startSynchronizationService(parent.getContext(),
                        true,
                        false,
                        false,
                        true);

                // Refresh
                if(parent != null) {
                    // Redraws the hints into the same container this hint's view was created in.
                    HintManager.updateAndDisplayInto(parent);
                }

                // The left button records both Interacted and NoThanksClicked, while the right
                // button records only Interacted.
                HintHistoryManager.updateInteraction(HintInteraction.Interacted, getHintIdentifier());
                HintHistoryManager.updateInteraction(HintInteraction.NoThanksClicked, getHintIdentifier());
                new HomeWidgetEvent().tapHint(HintDataV559Hint10WithPackRecommendation.this, HomeWidgetEvent.Button.normalButton);
            }
        });
    }

    @Override
    public void attachRightButton(View rightButton) {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HomeWidgetEvent().tapHint(HintDataV559Hint10WithPackRecommendation.this, HomeWidgetEvent.Button.actionButton);
                HintHistoryManager.updateInteraction(HintInteraction.Interacted, getHintIdentifier());

                // Tracking
                new BridgingEvent().logUserTriggersBridgingAction(
                        BridgingEvent.Source.HomeWidget, recommendation.getId());

                // Tracing
                BridgingTracer.trackUserTriggersBridgingAction(
                        BridgingTracer.Source.HomeWidget, recommendation.getId());

                // Opens the get-pack screen for the recommended pack's id, using the parent's
                // Context.
                Intent showA07 = new Show_A07_GetPackIntent(recommendation.getId(), parent.getContext());
                parent.getContext().startActivity(showA07);
            }
        });
    }
}
