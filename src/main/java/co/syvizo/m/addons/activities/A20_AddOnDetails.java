/*
 * Shows one add-on's details screen and lets the user install or uninstall it from there. onCreate
 * resolves the add-on from the launching intent through AddOnFactory and binds it to the header
 * and description views. It then appends the add-on's own custom view and records that the add-on
 * was seen. Installing starts from the floating button once its spin animation ends, and
 * uninstalling comes from the description view's callback. Both switch the same views (button
 * visibility, custom view enabled state, description state, background colour) and set
 * installStatusChanged, which decides on leaving whether the caller gets RESULT_OK or
 * RESULT_CANCELED.
 */
package co.syvizo.m.addons.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnInteraction;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.exceptions.MissedViewIdentifierForTracking;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.modules.home.views.V034_AddOnHeader;
import co.syvizo.m.home.views.V035_AddOnDescription;

import com.melnykov.fab.FloatingActionButton;

public class A20_AddOnDetails extends UybActivity implements V035_AddOnDescription.OnUninstallClickedListener {

    private static final LLog LOG = LLogImpl.getLogger(A20_AddOnDetails.class);

    /**
     * Read from the launching intent in onCreate; it also selects the tracking view identifier.
     */
    private AddOnIdentifier addOnIdentifier;
    /**
     * Resolved from addOnIdentifier and initialised in onCreate, so every later handler relies on
     * onCreate having run first.
     */
    private AddOn addOn;

    private LinearLayout rootView;
    private V034_AddOnHeader header;
    private V035_AddOnDescription description;
    private FloatingActionButton floatingDownloadBtn;
    /**
     * Stays null when the add-on supplies no custom view; every later use checks for that.
     */
    private View customView;
    private View background;
    /**
     * Set by any install or uninstall made on this screen, even if the two cancel out, and turned
     * into the activity result in onBackPressed.
     */
    private boolean installStatusChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a20_add_on_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a20_browsing_actionBar);
        // Tapping anywhere on the toolbar acts like the back key, so the activity result is set
        // the same way.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);

        addOnIdentifier = AddOnIdentifier.extractFrom(getIntent());
        addOn = AddOnFactory.getAddOnByIdentifier(addOnIdentifier);
        // The add-on is initialised before its name, installed state or views are read below.
        addOn.init();

        ActionBar ab = getSupportActionBar();
        ab.setTitle(addOn.getNameResId());
        ab.setDisplayHomeAsUpEnabled(true);

        rootView = ViewGetterUtils.findView(this, R.id.v020_rootview, LinearLayout.class);
        header = ViewGetterUtils.findView(this, R.id.a20_v034_headerLayout, V034_AddOnHeader.class);
        description = ViewGetterUtils.findView(this, R.id.a20_v035_descriptionLayout, V035_AddOnDescription.class);
        floatingDownloadBtn = ViewGetterUtils.findView(this, R.id.a20_v035_floating_download_button, FloatingActionButton.class);
        background = ViewGetterUtils.findView(this, R.id.a20_background, View.class);

        // Background colour reflects the install state at open time; installing and uninstalling
        // update it later.
        setActivityBackground(addOn.isInstalled());

        header.attach(addOn);
        description.attach(addOn);
        // Uninstall requests from the description view come back through onUninstallClicked.
        description.setOnUninstallClickedListener(this);

        // The add-on inflates its own view against rootView; it is only added when one is
        // returned, and enabled only while the add-on is installed.
        customView = addOn.inflateCustomView(this, rootView);
        if (customView != null) {
            rootView.addView(customView);
            customView.setEnabled(addOn.isInstalled());
        } else {
            LOG.e("MISSING customView for " + addOnIdentifier.name());
        }

        initFloatingDownloadBtn(addOn);

        // Records the Seen interaction for this add-on each time the screen is created.
        AddOnPropertyDao.InteractionProperty.saveInteraction(addOn.getIdentifier(), AddOnInteraction.Seen);
    }

    private void initFloatingDownloadBtn(AddOn addOn) {
        this.floatingDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button icon is swapped for a rotating drawable whose level is then animated.
                RotateDrawable rotateDrawable = (RotateDrawable) getResources().getDrawable(R.drawable.floating_install_button_animation);
                floatingDownloadBtn.setImageDrawable(rotateDrawable);

                // Level runs from 10000 down to 0 over 1000 ms; with a repeat count of 1 it plays
                // twice, so the install starts about 2000 ms after the tap.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rotateDrawable, "level", 10000, 0);
                objectAnimator.setRepeatCount(1);
                objectAnimator.setDuration(1000);
                objectAnimator.start();
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Installing happens only once the animation ends; the download icon is
                        // restored afterwards even though installing has already hidden the
                        // button.
                        installAddOn();
                        floatingDownloadBtn.setImageDrawable(getResources().getDrawable(R.drawable.i065_file_download_24dp));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });

        // An add-on that is already installed offers no install button.
        if (addOn.isInstalled()) {
            floatingDownloadBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Every identifier, APP included, goes to installing.
     */
    private void installAddOn() {
        switch (addOnIdentifier) {
            case APP:
                this.installing();
                break;
            default:
                this.installing();
        }
    }

    /**
     * Installs the add-on, then puts the screen into its installed state, mirroring
     * uninstallAddOn.
     */
    private void installing() {
        addOn.install(this);
        installStatusChanged = true;

        floatingDownloadBtn.setVisibility(View.GONE);
        if (customView != null) {
            customView.setEnabled(true);
        }
        description.setInstalled(true);
        setActivityBackground(true);
    }

    /**
     * White when installed, the app's layout background colour otherwise.
     */
    private void setActivityBackground(boolean installed) {
        if (installed) {
            background.setBackgroundColor(getResources().getColor(R.color.white_v4));
        } else {
            background.setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHomePressed;
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like back and reports the item as handled.
            case android.R.id.home:
                onBackPressed();
                isHomePressed = true;
                break;
            default:
                isHomePressed = super.onOptionsItemSelected(item);
                break;
        }

        return isHomePressed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the add-on refresh its custom view each time the screen returns to the foreground,
        // using the application context.
        addOn.updateCustomView(getApplicationContext());
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        ProductViewTrackingInfo trackingIdentifier;
        // Each of the four listed identifiers maps to its own product view; any other identifier
        // throws MissedViewIdentifierForTracking whenever this is called.
        switch (addOnIdentifier) {
            case APP: trackingIdentifier = new ProductViewTrackingInfo(ProductViewIdentifier.AddOnDetailsAppLaunch); break;
            case PLACE: trackingIdentifier = new ProductViewTrackingInfo(ProductViewIdentifier.AddOnDetailsPlaces); break;
            case LOCKSCREEN_EXT: trackingIdentifier = new ProductViewTrackingInfo(ProductViewIdentifier.AddOnDetailsLSPro); break;
            case TTS: trackingIdentifier = new ProductViewTrackingInfo(ProductViewIdentifier.AddOnDetailsRevTTS); break;
            default: throw new MissedViewIdentifierForTracking("Missing identifier for tracking add on: " + addOnIdentifier);
        }

        return trackingIdentifier;
    }

    @Override
    public void onBackPressed() {
        // Example: installing and then uninstalling in one visit still returns RESULT_OK, because
        // the flag records that a change happened, not the final state.
        int result = Activity.RESULT_CANCELED;
        if (installStatusChanged) {
            result = Activity.RESULT_OK;
        }
        this.setResult(result);
        finish();
    }

    @Override
    public void onUninstallClicked() {
        uninstallAddOn();
    }

    /**
     * Uninstalls, then reverts the views: the install button reappears, the custom view is
     * disabled, and the background returns to the not-installed colour.
     */
    private void uninstallAddOn() {
        addOn.uninstall(this);
        installStatusChanged = true;

        floatingDownloadBtn.setVisibility(View.VISIBLE);
        if (customView != null) {
            customView.setEnabled(false);
        }
        description.setInstalled(false);
        setActivityBackground(false);
    }
}
