/*
 * Builds a static copy of the welcome screen as the backdrop for bubbles steps: a toolbar with the
 * home title, three tab icons taken from the welcome tabs, and a hint view. Subclasses call
 * super.onCreate first, which sets the mockup layout, so their own view lookups in it work. The
 * hint is inflated again into its container on each resume.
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
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.view_helper.UiDrawableResId;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.adapters.WelcomeFragments;

/**
 * Shows a mockup of the welcome screen (action bar, menu icons, hint) as background for the bubbles steps.
 */
public abstract class BubblesWelcomeActivityMockup extends UybAppCompatActivity
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesWelcomeActivityMockup.class, true);

    /**
     * Found in onCreate and filled in onResume, which always runs after it.
     */
    private ViewGroup hintContainer;

    /**
     * Layout inflated as the hint on each resume.
     */
    private static final int HINT_TO_SHOW_RES_ID = R.layout.hint_view_stick;

    public BubblesWelcomeActivityMockup(@Nullable ActivityIdentifier activityIdentifier)
    {
        super(BubblesWelcomeActivityMockup.class.getSimpleName(), activityIdentifier);
    }

    private void initActionbarFake()
    {
        Toolbar actionBar = ViewGetterUtils.findView(this,
                R.id.bubbles_welcome_activity_mockup_control_menu_actionBar,
                Toolbar.class);

        actionBar.setTitle(R.string.s1179_home_tab_title);

        setSupportActionBar(actionBar);
    }

    private void initHintFake()
    {
        // Inflated with the container as parent but not attached, so it gets the container's
        // layout params before it is added below.
        View hintToShow = LayoutInflater.from(this).inflate(HINT_TO_SHOW_RES_ID, hintContainer, false);

        // Clearing first keeps exactly one hint in the container, however many times the screen
        // resumes.
        hintContainer.removeAllViews();
        hintContainer.addView(hintToShow);
    }

    private void initIcon(@IdRes int iconViewResId, UiDrawableResId uiDrawableResId)
    {
        ImageView iconView = ViewGetterUtils.findView(this, iconViewResId, ImageView.class);
        iconView.setImageResource(uiDrawableResId.drawableResId);
    }

    private void initMenuControlIconsFake()
    {
        // Each icon is the drawable of the matching welcome tab, so the mockup shows the same
        // images as the real tab bar.
        initIcon(R.id.bubbles_welcome_activity_mockup_control_menu_HomeIcon, WelcomeFragments.HOME.semperTab.icon);
        initIcon(R.id.bubbles_welcome_activity_mockup_control_menu_AddonIcon, WelcomeFragments.ADD_ON.semperTab.icon);
        initIcon(R.id.bubbles_welcome_activity_mockup_control_menu_SuccessIcon, WelcomeFragments.STATISTIC.semperTab.icon);
    }

    private void initViewsForFake()
    {
        hintContainer = ViewGetterUtils.findView(this, R.id.f01_mockup_hintContainer, ViewGroup.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout is set before any init method, since each of them looks its views up in it.
        setContentView(R.layout.bubbles_welcome_activity_mockup);
        initMenuControlIconsFake();
        initActionbarFake();
        initViewsForFake();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // One submenu named Dummy is added and true is returned, so the options menu is shown.
        menu.addSubMenu("Dummy");
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        initHintFake();
    }

}
