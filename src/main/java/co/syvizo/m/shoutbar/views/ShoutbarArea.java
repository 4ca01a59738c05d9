/*
 * Frame layout holding the shoutbar and a branding view. The shoutbar is inflated from a stub only
 * when an item first needs to be shown. attachData either hides the bar or attaches the item, and
 * then shifts the branding margin to match. The area registers itself as the bar's dimmer listener
 * and passes dim requests on to its own listener. Those requests name this whole area as the view
 * to dim.
 */
package co.syvizo.m.shoutbar.views;

import android.content.Context;
import android.support.v7.widget.ViewStubCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.m.alg.puzzle.SemperBrandingView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.shoutbar.items.ShoutbarItem;

public class ShoutbarArea extends FrameLayout implements IDimmerListener {
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarArea.class, true);

    private ShoutbarView shoutbarView;
    private SemperBrandingView semperBrandingView;

    private IDimmerListener dimmerListener;

    public ShoutbarArea(Context context) {
        super(context);
    }

    public ShoutbarArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoutbarArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ShoutbarView getShoutbar() {
        // ViewStub inflation replaces the stub and can only happen once, so the result is cached;
        // later calls reuse it.
        if (this.shoutbarView == null) {
            LOG.v("getShoutbarView - not inflated yet, inflating now");

            ViewStubCompat stub = ViewGetterUtils.findView(this, R.id.shoutbar_stub, ViewStubCompat.class);
            this.shoutbarView = (ShoutbarView) stub.inflate();

            // Routes the bar's dimming through this area; see doDim.
            this.shoutbarView.registerDimmerListener(this);
        }

        return shoutbarView;
    }

    private void hideShoutbar() {
        LOG.v("hideShoutbar");
        // A bar that was never inflated has nothing to hide, so hiding never forces the stub to
        // inflate.
        if (this.shoutbarView != null) {
            this.shoutbarView.hideView();
        }
    }

    public void attachData(ShoutbarItem shoutbarItem, PuzzleMode currentPuzzleMode) {
        LOG.i("shoutbarItem == " + shoutbarItem);
        boolean attached = false;

        // The check runs before getShoutbar, so an item that hides the bar does not inflate the
        // stub; attachItem checks again itself.
        if (shoutbarItem.shouldHideShoutbar()) {
            hideShoutbar();
        } else {
            this.getShoutbar().attachItem(shoutbarItem, currentPuzzleMode);
            attached = true;
        }

        // semperBrandingView is set in onFinishInflate, so attachData and hide both rely on this
        // view having been inflated from XML first.
        semperBrandingView.modifyMargin(attached);
    }

    @Override
    public void doDim(float alpha, View... views) {
        if (dimmerListener != null) {
            // The views passed in are ignored; the listener is told to dim this area as a whole.
            dimmerListener.doDim(alpha, this);
        }
    }

    public void hide() {
        hideShoutbar();
        semperBrandingView.modifyMargin(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The branding view is looked up once after inflation and used by attachData and hide.
        this.semperBrandingView = ViewGetterUtils.findView(this, R.id.semper_branding, SemperBrandingView.class);
    }

    public void registerDimmerListener(IDimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    @Override
    public void stopDim() {
        if (dimmerListener != null) {
            dimmerListener.stopDim();
        }
    }
}
