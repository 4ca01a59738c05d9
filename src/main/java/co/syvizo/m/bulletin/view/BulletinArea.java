/*
 * Container holding a shoutbar and a speedometer, each inflated from a ViewStubCompat only the
 * first time it is needed, plus a branding view whose margin reflects whether either is shown.
 * attachData decides per item which of the two to show or hide and then sets the branding margin,
 * while hide hides both. It also acts as an IDimmerListener relay: the inflated shoutbar reports
 * dim changes here, and they pass on to an outer listener with this area as the front view.
 * onFinishInflate must run before attachData or hide, since both use semperBrandingView.
 */
package co.syvizo.m.bulletin.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.ViewStubCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.m.alg.puzzle.SemperBrandingView;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItem;
import co.syvizo.m.bulletin.shoutbar.views.ShoutbarView;
import co.syvizo.m.learnometer.SpeedometerView;
import co.syvizo.m.learnometer.SpeedometerViewData;

public class BulletinArea extends FrameLayout implements IDimmerListener {
    private final static LLog LOG = LLogImpl.getLogger(BulletinArea.class, true);

    /**
     * Null until a shoutbar item first needs showing; hide calls on it are skipped while null.
     */
    private ShoutbarView shoutbarView;
    private SpeedometerView speedometerView;

    private IDimmerListener dimmerListener;
    private SemperBrandingView semperBrandingView;


    public BulletinArea(Context context) {
        super(context);
    }

    public BulletinArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BulletinArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.semperBrandingView = ViewGetterUtils.findView(this, R.id.semper_branding, SemperBrandingView.class);
    }

    private void attach(@NonNull final ShoutbarItem shoutbarItem) {
        ShoutbarView shoutbar = getShoutbar();
        shoutbar.attachItem(shoutbarItem);
    }

    private void attach(@NonNull final SpeedometerViewData speedometerViewData) {
        SpeedometerView speedometerView = getSpeedometerView();
        speedometerView.attachData(speedometerViewData);
    }

    // ####################################################################################################
    //      Getter
    // ####################################################################################################

    private SpeedometerView getSpeedometerView() {
        if (speedometerView != null) {
            return speedometerView;
        } else {
            LOG.v("getSpeedometerView - not inflated yet, inflating now");

            // Reached only on the first call; a stub can be inflated once, after which it replaces
            // itself in its parent, so the result is cached in speedometerView for later calls.
            ViewStubCompat s= ViewGetterUtils.findView(this, R.id.speedometer_stub, ViewStubCompat.class);
            speedometerView = (SpeedometerView) s.inflate();
            return speedometerView;
        }
    }

    private ShoutbarView getShoutbar() {
        if (shoutbarView != null) {
            return shoutbarView;
        } else {
            LOG.v("getShoutbarView - not inflated yet, inflating now");

            ViewStubCompat s= ViewGetterUtils.findView(this, R.id.shoutbar_stub, ViewStubCompat.class);
            shoutbarView = (ShoutbarView) s.inflate();
            // Registering this area as the shoutbar's dimmer routes its dim changes through doDim
            // and stopDim below; done only here, at inflation.
            shoutbarView.registerDimmerListener(this);
            return shoutbarView;
        }
    }

    // ####################################################################################################
    //      Dimming
    // ####################################################################################################

    public void registerDimmerListener(IDimmerListener dimmerListener) {
        // The outer listener that receives relayed dim calls; while null, doDim and stopDim do
        // nothing and getCurrentDim returns 0.
        this.dimmerListener = dimmerListener;
    }

    @Override
    public void doDim(float value, View... frontViews) {
        if (dimmerListener != null) {
            // frontViews from the caller are dropped and this area is passed instead, so the outer
            // listener receives the whole bulletin area as the front view rather than the
            // shoutbar.
            dimmerListener.doDim(value, this);
        }
    }

    @Override
    public void stopDim() {
        if (dimmerListener != null) {
            dimmerListener.stopDim();
        }
    }

    @Override
    public float getCurrentDim() {
        return (dimmerListener != null) ? dimmerListener.getCurrentDim() : 0;
    }


    // ####################################################################################################
    //      Attaching
    // ####################################################################################################

    public void attachData(@NonNull final ShoutbarItem shoutbarItem) {
        LOG.i("shoutbarItem == " + shoutbarItem);
        // bigMargin ends true when the shoutbar is shown, when the item type is Speedometer, or
        // both; otherwise the branding gets the small margin.
        boolean bigMargin = false;

        // An item that asks to hide the shoutbar never inflates it; hideShoutbar only acts on one
        // that is already inflated.
        if (shoutbarItem.shouldHideShoutbar()) {
            hideShoutbar();
        } else {
            attach(shoutbarItem);
            bigMargin = true;
        }

        // The speedometer depends only on the item type, so one item can show both the shoutbar
        // and the speedometer.
        if (shoutbarItem.getItemType() == BulletinType.Speedometer) {
            showSpeedOMeter();
            bigMargin = true;
        } else {
            hideSpeedOMeter();
        }

        // set spacer for Semper branding
        semperBrandingView.modifyMargin(bigMargin);
    }

    private void hideShoutbar() {
        LOG.v("hideShoutbar");
        if (shoutbarView!= null) {
            shoutbarView.hideView();
        }
    }

    private void hideSpeedOMeter() {
        LOG.v("hideSpeedOMeter");
        if (speedometerView != null) {
            speedometerView.hideView();
        }
    }

    private void showSpeedOMeter() {
        // The trace brackets only the goal data load, not the attach that follows.
        SimpleTrace.UI_LEARN_O_METER_LOAD.startOrRestart();
        SpeedometerViewData data = SpeedometerViewData.tryToLoadGoalData();
        SimpleTrace.UI_LEARN_O_METER_LOAD.finishMultiple();

        // Null data is reported and the speedometer hidden instead of attached.
        if (data != null) {
            attach(data);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't show SpeedometerView with data == null."));
            hideSpeedOMeter();
        }
    }

    
    // ####################################################################################################
    //      Interface
    // ####################################################################################################

    public void hide() {
        // Hides whichever views are already inflated, without inflating anything, and resets the
        // branding to the small margin.
        hideShoutbar();
        hideSpeedOMeter();

        semperBrandingView.modifyMargin(false);
    }

}
