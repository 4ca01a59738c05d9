/*
 * Abstract base for the bubbles onboarding steps that draws a non-working copy of the home screen
 * behind their overlays. onCreate sets the mockup layout, tints and sets the three tab icons from
 * the WelcomeFragments entries, installs a toolbar titled like the home tab, and finds the hint
 * container. onResume puts a fresh hint view into that container. The subclasses here call
 * super.onCreate first, then inflate their own overlay stubs from this layout.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.alg.view_helper.UiDrawableResId;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.adapters.WelcomeFragments;

public abstract class A340_Bubbles_WelcomeActivityMockup extends UybActivity {


    @SuppressWarnings("UnusedDeclaration")
    private final static LLog LOG = LLogImpl.getLogger(A340_Bubbles_WelcomeActivityMockup.class, true);

    /**
     * Layout inflated into hintContainer on each resume.
     */
    private static final int HINT_TO_SHOW_RES_ID = R.layout.hint_view_stick;

    private ViewGroup hintContainer;

    public A340_Bubbles_WelcomeActivityMockup(@Nullable ActivityIdentifier activityIdentifier) {
        super(activityIdentifier);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bubbles_welcome_activity_mockup);

        initMenuControlIconsFake();
        initActionbarFake();
        initViewsForFake();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adding one placeholder entry and returning true gives the fake toolbar an options menu.
        menu.addSubMenu("Dummy");
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        initHintFake();
    }

    private void initMenuControlIconsFake() {
        initIcon(R.id.fakeHomeIcon, WelcomeFragments.HOME.semperTab.icon);
        initIcon(R.id.fakeAddonIcon, WelcomeFragments.ADD_ON.semperTab.icon);
        initIcon(R.id.fakeSuccessIcon, WelcomeFragments.STATISTIC.semperTab.icon);
    }

    /**
     * Tints the icon with the colour from getColorResId and sets drawableResId as its image. The
     * view is looked up once for each setter.
     */
    private void initIcon(@IdRes int idRes, UiDrawableResId uiDrawableResId) {
        ViewGetterUtils.findView(this, idRes, ImageView.class).setColorFilter(getResources().getColor(uiDrawableResId.getColorResId()));
        ViewGetterUtils.findView(this, idRes, ImageView.class).setImageResource(uiDrawableResId.drawableResId);
    }

    private void initActionbarFake() {
        Toolbar toolbar = ViewGetterUtils.findView(this, R.id.a01_mockup_actionBar, Toolbar.class);
        toolbar.setTitle(R.string.s1179_home_tab_title);
        // Registered as the support action bar, so onCreateOptionsMenu fills this toolbar.
        setSupportActionBar(toolbar);
    }

    private void initViewsForFake() {
        hintContainer = ViewGetterUtils.findView(this, R.id.f01_mockup_hintContainer, ViewGroup.class);
    }

    private void initHintFake() {
        // Inflated with attachToRoot false so the container's layout params apply, then added by
        // hand after clearing. removeAllViews keeps repeated resumes from stacking hints.
        View hint = LayoutInflater.from(this).inflate(HINT_TO_SHOW_RES_ID, hintContainer, false);
        hintContainer.removeAllViews();
        hintContainer.addView(hint);
    }

}
