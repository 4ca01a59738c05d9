/*
 * Login step of the bubbles onboarding, layered over the fake home screen. onCreate marks LOGIN as
 * the fallback step, inflates the login overlay and gives it this activity as its parent. Resumes
 * and stops are reported through BubblesPreferences.noteResume and noteStop, where the other steps
 * use onStart and onStop. Back always opens a quit dialog, built here without an
 * ActivityIdentifier, and onStop closes it if it is still showing.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;

import co.syvizo.R;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesOverlayLoginView;

public class A0338_Bubbles_Login extends A340_Bubbles_WelcomeActivityMockup {


    public static final BubblesStep BUBBLES_STEP = BubblesStep.LOGIN;
    @SuppressWarnings("UnusedDeclaration")
    private final static LLog LOG = LLogImpl.getLogger(A0338_Bubbles_Login.class, true);

    private Dialog dialog;

    private BubblesOverlayLoginView loginOverlayView;

    public A0338_Bubbles_Login()
    {
        super(ActivityIdentifier.BUBBLES_LOGIN_SECOND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BubblesPreferences.setAsFallbackPoint(BUBBLES_STEP);

        ViewStubCompat stub = ViewGetterUtils.findView(this, R.id.a0338_bubbles_overlay_login_stub, ViewStubCompat.class);
        loginOverlayView = (BubblesOverlayLoginView) stub.inflate();
        // The overlay receives the activity reference before it is first shown in onResume.
        loginOverlayView.setParentActivity(this);
        LOG.i(getClass().getSimpleName() + " started.");
    }

    @Override
    protected void onResume() {
        super.onResume();

        loginOverlayView.show();
        BubblesPreferences.noteResume(BUBBLES_STEP, this);
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_STEP);
        dialog = new BubblesQuitDialog(this);
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Runs after any open dialog is dismissed, and pairs with noteResume in onResume.
        BubblesPreferences.noteStop(BUBBLES_STEP, this);
    }
}
