/*
 * Shows one add-on's details and lets the user install or uninstall it. onCreate reads the
 * identifier from the launch intent, gets the add-on from AddOnFactory and initialises it, then
 * attaches the header and description and appends the add-on's own custom view. Installing and
 * uninstalling update the same four pieces together: the floating button's visibility, the custom
 * view's enabled state, the description and the background colour. Any such change sets
 * installStatusChanged, which decides whether leaving returns RESULT_OK. Opening the screen also
 * records a Seen interaction for the add-on.
 */
package co.syvizo.modules.addons.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.database.dao.AddOnPropertyDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.MissedProductIdentifierForTracking;
import co.syvizo.modules.addons.data.AddOn;
import co.syvizo.modules.addons.data.AddOnFactory;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.addons.data.AddOnInteraction;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.modules.environment.compability.CompatibilityCheckUtility;
import co.syvizo.modules.environment.compability.LauncherIssueCheck;
import co.syvizo.modules.environment.misc.V607_DialogCompatibility;
import co.syvizo.modules.home.views.V034_AddOnHeader;
import co.syvizo.modules.home.views.V035_AddOnDescription;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.melnykov.fab.FloatingActionButton;

public class A20_AddOnDetails extends UybActivity implements V035_AddOnDescription.OnUninstallClickedListener {

    private static final LLog LOG = LLog.getLogger(A20_AddOnDetails.class);

    private AddOnIdentifier addOnIdentifier;

    private LinearLayout rootView;
    private V034_AddOnHeader header;
    private V035_AddOnDescription description;
    private AddOn addOn;
    private View customView;
    private FloatingActionButton floatingDownloadBtn;
    private View background;
    /**
     * Set by any install or uninstall, and never reset. An install followed by an uninstall
     * therefore still returns RESULT_OK, even though the net state is unchanged.
     */
    private boolean installStatusChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a20_add_on_details);

        Toolbar bar = (Toolbar) findViewById(R.id.a20_browsing_actionBar);
        // A tap anywhere on the toolbar leaves through onBackPressed, so the result code is set
        // the same way as for the back key.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(bar);

        // The identifier comes only from the intent extras. The tracking switch and the
        // missing-view log later read this same field.
        Show_A20_AddOnDetailsIntent intent = Show_A20_AddOnDetailsIntent.tryExtractFromBundle(this);
        if (intent != null) {
            addOnIdentifier = intent.getAddOnIdentifier();
        }

        addOn = AddOnFactory.getAddOnByIdentifier(addOnIdentifier);
        // init runs before the name, the installed state and the custom view are read below.
        addOn.init();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(addOn.getNameResId());
        actionBar.setDisplayHomeAsUpEnabled(true);

        rootView = ViewGetterUtils.findView(this, R.id.v020_rootview, LinearLayout.class);
        header = ViewGetterUtils.findView(this, R.id.a20_v034_headerLayout, V034_AddOnHeader.class);
        description = ViewGetterUtils.findView(this, R.id.a20_v035_descriptionLayout, V035_AddOnDescription.class);
        floatingDownloadBtn = ViewGetterUtils.findView(this, R.id.a20_v035_floating_download_button, FloatingActionButton.class);
        background = ViewGetterUtils.findView(this, R.id.a20_background, View.class);

        setActivityBackground(addOn.isInstalled());
        header.attach(addOn);
        description.attach(addOn);
        description.setOnUninstallClickedListener(this);

        // The custom view stays disabled until the add-on is installed. installing and
        // uninstallAddOn keep it in step with the install state afterwards.
        customView = addOn.inflateCustomView(this, rootView);
        if (customView != null) {
            rootView.addView(customView);
            customView.setEnabled(addOn.isInstalled());
        } else {
            LOG.e("MISSING customView for " + addOnIdentifier.name());
        }

        initFloatingDownloadBtn(addOn);

        AddOnPropertyDao.InteractionProperty.saveInteraction(addOn.getIdentifier(),
                AddOnInteraction.Seen);
    }

    /**
     * A click first plays a short spinner and installs only once that animation ends.
     */
    private void initFloatingDownloadBtn(AddOn addOn) {
        floatingDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateDrawable rotateDrawable = (RotateDrawable) getResources()
                        .getDrawable(R.drawable.floating_install_button_animation);
                floatingDownloadBtn.setImageDrawable(rotateDrawable);

                // Animates the drawable level from 10000 down to 0, which RotateDrawable maps to
                // its rotation range. With one repeat the animation runs twice, so 2 × 1000 ms
                // gives about two seconds before installAddOn.
                ObjectAnimator oA = ObjectAnimator.ofInt(rotateDrawable, "level", 10000, 0);
                oA.setRepeatCount(1);
                oA.setDuration(1000);
                oA.start();
                oA.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The install happens only on end; onAnimationCancel does nothing, so a
                        // cancelled spin installs nothing. Afterwards the normal download icon is
                        // restored.
                        installAddOn();
                        floatingDownloadBtn.setImageDrawable(getResources()
                                .getDrawable(R.drawable.i065_file_download_24dp));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
            }
        });

        // The button is hidden for an installed add-on; uninstallAddOn shows it again.
        if(addOn.isInstalled()) {
            floatingDownloadBtn.setVisibility(View.GONE);
        }
    }

    private void installAddOn() {
        // Only the APP add-on is checked for launcher compatibility; every other add-on installs
        // directly.
        if (addOn.getIdentifier() == AddOnIdentifier.APP) {
            if (CompatibilityCheckUtility.hasCompatibilityIssues(this,
                    CompatibilityCheckUtility.IssueToCheck.LAUNCHER_ISSUE) != CompatibilityCheckUtility.IssueLevel.NONE) {

                // When any launcher issue is found, the dialog is always shown. Installing is
                // decided separately below, so the install can proceed while the dialog is still
                // open.
                V607_DialogCompatibility dialog = CompatibilityCheckUtility.createDialogForIssue(this, CompatibilityCheckUtility.IssueToCheck.LAUNCHER_ISSUE);
                LOG.i("Dialog is: " + dialog);
                dialog.show();
                //Install only on a grey list issue, never on a black list issue
                if (!LauncherIssueCheck.hasBlackListIssue(this) && LauncherIssueCheck.hasGreyListIssue(this)) {
                    installing();
                }

            } else {
                installing();
            }
        } else {
            installing();
        }
    }

    /**
     * Besides installing, this marks the status as changed and moves all of the screen's
     * install-dependent views to the installed state, mirroring uninstallAddOn.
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
     * The exact reverse of installing. It also sets installStatusChanged, so the caller sees
     * RESULT_OK.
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

    /**
     * The white_v4 colour marks an installed add-on, and app_layout_background marks one that is
     * not installed.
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
        boolean handleActionConsumed = true;

        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so that the same result code is set; all
            // other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handleActionConsumed = super.onOptionsItemSelected(item);
                break;
        }

        return handleActionConsumed;
    }

    @Override
    public void onUninstallClicked() {
        uninstallAddOn();
    }

    /**
     * Replaces the default back handling with setResult followed by finish. RESULT_OK tells the
     * caller that the install state was changed at least once.
     */
    @Override
    public void onBackPressed() {
        setResult(installStatusChanged ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /**
     * Five add-on types map to their own view identifiers. Any other type is reported as an
     * exception and tracked as NONE.
     */
    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        ProductViewIdentifier identifier;
        switch (addOnIdentifier) {
            case PLACE:
                identifier = ProductViewIdentifier.AddOnDetailsPlaces;
                break;
            case APP:
                identifier = ProductViewIdentifier.AddOnDetailsAppLaunch;
                break;
            case LOCKSCREEN_EXT:
                identifier = ProductViewIdentifier.AddOnDetailsLSPro;
                break;
            case TTS:
                identifier = ProductViewIdentifier.AddOnDetailsRevTTS;
                break;
            case ACTIVITY:
                identifier = ProductViewIdentifier.AddOnDetailsOnTheMove;
                break;
            default:
                ExceptionHandler.logAndSendException(new MissedProductIdentifierForTracking());
                identifier = ProductViewIdentifier.NONE;
        }
        return identifier;
    }

    /**
     * The custom view is refreshed with the application context each time the screen returns to
     * the foreground, not only on creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addOn.updateCustomView(getApplicationContext());
    }
}
