/*
 * Row container that finds its advertisement child after XML inflation and forwards the ad object
 * and the start call to it. Its hit rectangle lives in one Rect, filled after the first layout and
 * refreshed on each getHitRect() call.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.solutionviews.SolutionViewVocabularyAdvertisement;

public class VocabularyAdvertisementRowHolderView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyAdvertisementRowHolderView.class);

    private SolutionViewVocabularyAdvertisement adView;

    private Rect hitRect = new Rect();

    public VocabularyAdvertisementRowHolderView(final Context context,
                                                final AttributeSet attrs) {
        super(context, attrs);
        // Posted so the hit rect is read after layout, when the bounds are known.
        post(new Runnable() {
            @Override
            public void run() {
                getHitRect(hitRect);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        // Only direct children are checked, and when several match the last one wins. With no
        // match adView stays null, so setAdvertisementObject does nothing and startAdvertisement
        // only logs.
        for (int k = 0; k < getChildCount(); k++) {
            View rowChild = getChildAt(k);
            if (rowChild instanceof SolutionViewVocabularyAdvertisement) {
                adView = (SolutionViewVocabularyAdvertisement) rowChild;
            }
        }

        super.onFinishInflate();
    }

    public void setAdvertisementObject(Advertisement adObj) {
        if (adView != null) {
            adView.setAdvertisementObject(adObj);
        }
    }

    public Rect getHitRect() {
        // Recomputed on each call and returned as the same shared Rect, so a caller that keeps it
        // sees later updates.
        getHitRect(hitRect);

        return hitRect;
    }

    public void startAdvertisement() {
        if (adView != null) {
            adView.startAdvertisement();
        } else {
            LOG.w("AD VIEW NULL!");
        }
    }

    public SolutionViewVocabularyAdvertisement getAdView() {
        return adView;
    }
}
