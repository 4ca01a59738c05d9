/*
 * Inflates and prepares the lock screen shoutbar and exposes its current advertisement.
 * scheduleView checks that a stub was set and inflates it once, if it still has a parent. It then
 * prepares the inflated view a single time with the lock screen controller, the upsell choice, the
 * touch-start listener and a dimmer that forwards alpha to the LockScreenDimmerController. The
 * prepared listener and showUpsellItem are read during scheduleView, so their setters must run
 * before it. updateAdvertisement and setItemAsShown switch the updated flag around an item change.
 */
package co.syvizo.view.controller;

import android.view.View;
import android.view.ViewStub;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.controller.LockScreenController;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NoViewElementFoundException;
import co.syvizo.exceptions.ViewStubParentIsNullException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.shoutbar.ShoutbarView;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;
import co.syvizo.view.shoutbar.items.ShoutbarAdvertisementItem;

public class ShoutbarViewController extends ViewController {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarViewController.class);

    private ViewStub stubShoutbarView;

    private ShoutbarView shoutbarView;
    private LockScreenDimmerController lockscreenViewController;
    private LockScreenController lockScreenController;

    /**
     * updated is true between updateAdvertisement and setItemAsShown. prepared is true once
     * prepareShoutbar has set up the inflated view.
     */
    private boolean updated;
    private boolean prepared;
    /**
     * Read only once, when prepareShoutbar starts the view pager.
     */
    private boolean showUpsellItem;

    public ShoutbarViewController(LockScreenDimmerController lockscreenDimmerController, LockScreenController lockScreenController) {
        this.lockscreenViewController = lockscreenDimmerController;
        this.lockScreenController = lockScreenController;

    }

    public void setShoutbarViewStub(ViewStub stubShoutbarView) {
        this.stubShoutbarView = stubShoutbarView;
    }

    public void setShowUpsellItem(boolean showUpsellItem) {
        this.showUpsellItem = showUpsellItem;
    }

    @Override
    public void scheduleView() {
        // Order matters: the stub check throws before any inflation, and preparation needs the
        // inflated view.
        checkForViewStub();
        scheduleStub();
        prepareShoutbar();
    }

    private void checkForViewStub() {
        if (stubShoutbarView == null) {
            String error = "stubShoutbarView == null (you have to call setShoutbarViewStub(ViewStub stubShoutbarView))";
            LOG.e(error);
            throw new NoViewElementFoundException(error);
        }
    }

    private void prepareShoutbar() {
        if (!prepared && shoutbarView != null) {
            prepared = true;
            shoutbarView.setLockscreenController(lockScreenController);
            shoutbarView.scheduleViewPagerForStart(showUpsellItem);
            shoutbarView.setOnTouchStart(onTouchStart);
            shoutbarView.setDimmerListener(dimAction());
        }
    }

    private LockScreenDimmerController.DimmerListener dimAction() {
        return new LockScreenDimmerController.DimmerListener() {
            @Override
            public void doDim(float alpha) {
                lockscreenViewController.dimAction(alpha);
            }
        };
    }

    /**
     * ViewStub.inflate needs a parent, and a stub leaves its parent once inflated. A parentless
     * stub is reported instead, shoutbarView stays null, and preparation is then skipped.
     */
    private void scheduleStub() {
        if (shoutbarView == null && stubShoutbarView != null) {
            if (isViewStubParentNull()) {
                ExceptionHandler.logAndSendException(new ViewStubParentIsNullException());
            } else {
                shoutbarView = (ShoutbarView) stubShoutbarView.inflate();
                // The listener current at inflation time is passed to the view.
                shoutbarView.setPreparedReadyListener(preparedReadyListener);
            }
        }
    }

    private boolean isViewStubParentNull() {
        return stubShoutbarView.getParent() == null;
    }

    @Override
    public void setVisibilityOfView(final int newVisibility) {
        // While the view is missing or disabled, nothing changes, not even the base state.
        if (shoutbarView == null || !shoutbarView.isEnabled()) {
            LOG.e("SHOUTBAR CAN'T SET VISIBILITY:");
            LOG.e("SHOUTBAR is " + (shoutbarView == null ? "null" : "OK"));
            LOG.e("SHOUTBAR is enabled[" + ((shoutbarView != null && shoutbarView.isEnabled()) ? "true" : "false") + "]");
        } else {
            super.setVisibilityOfView(newVisibility);
            LOG.d("CHANGE VISBILITY");
            // The base state updates at once, but the view's visibility changes later on its
            // message queue.
            shoutbarView.post(new Runnable() {
                @Override
                public void run() {
                    shoutbarView.setVisibility(newVisibility);
                }
            });
        }
    }

    @Override
    public void setViewAlpha (float alpha) {
        shoutbarView.setAlpha(alpha);
        super.setViewAlpha(alpha);
    }

    @Override
    public View getProvidedView() {
        return shoutbarView;
    }

    @Override
    public void reset() {
        LOG.i("Reset...");
        setVisibilityOfView(View.VISIBLE);
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        // not implemented
    }

    @Override
    public boolean isViewEnabled() {
        return shoutbarView != null? shoutbarView.isEnabled() : false;
    }

    /**
     * Never returns null: with no view, or with a current item that is not an advertisement, a
     * newly constructed Advertisement is returned.
     */
    public Advertisement getCurrentAdObject() {
        Advertisement advertisement = null;
        if ( shoutbarView != null) {
            AbstractShoutbarItem item = shoutbarView.getCurrentShoutbarItem();
            if (item instanceof ShoutbarAdvertisementItem) {
                ShoutbarAdvertisementItem adItem = (ShoutbarAdvertisementItem) item;
                advertisement = adItem.getAdvertisementObject();
            }
        }

        advertisement = advertisement == null? new Advertisement(): advertisement;
        return advertisement;
    }

    public void updateAdvertisement() {
        if (shoutbarView != null) {
            LOG.i("CHANGE AD.");
            updated = true;
            shoutbarView.update();
        }
    }

    public void setItemAsShown() {
        if ( shoutbarView != null) {
            updated = false;
            shoutbarView.setItemAsShown();
        }
    }

    public boolean isUpdated() {
        return updated;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * true freezes animations in the current item and false resumes them; ignored before
     * inflation.
     */
    public void freeze(boolean freeze) {
        if( shoutbarView != null) {
            if(freeze) {
                shoutbarView.freezeAnimationsInItem();
            } else {
                shoutbarView.unFreezeAnimationsInItem();
            }
        }
    }
}
