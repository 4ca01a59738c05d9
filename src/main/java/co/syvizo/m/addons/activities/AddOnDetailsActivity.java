/*
 * Shows the details of one add-on, chosen by the identifier carried in the launching Intent.
 * onCreate resolves and initialises the AddOn, binds the header and description, adds the add-on's
 * custom view to the root layout and sets up the floating install button. Installing is timed: a
 * click starts a one-second rotation on the button while a runnable posted with the same delay
 * marks the add-on installed, and when the animation ends the button is hidden. Uninstall requests
 * come from the description view and may offer an undo Snackbar. An event-bus event delivered on a
 * background thread re-syncs the button and views on the UI thread.
 */
package co.syvizo.m.addons.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnInteraction;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.data.AddonSnackbarOperationListener;
import co.syvizo.m.addons.events.UpdateAddOnViewsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.AddOnDescriptionView;
import co.syvizo.m.ui.AddOnHeaderView;

public class AddOnDetailsActivity extends UybAppCompatActivity implements AddOnDescriptionView.OnUninstallClickedListener, AddonSnackbarOperationListener, UpdateAddOnViewsEvent.Receiver {
    private static final LLog LOG = LLogImpl.getLogger(AddOnDetailsActivity.class, true);

    private View snackbarAnchor;
    private AddOn addOn;
    private AddOnIdentifier addOnIdentifier;

    private ViewGroup rootView;
    private AddOnHeaderView header;
    private AddOnDescriptionView description;
    private FloatingActionButton floatingDownloadBtn;
    private View customView;


    public AddOnDetailsActivity() {
        super(AddOnDetailsActivity.class.getSimpleName());
    }

    /**
     * Drives the RotateDrawable level from 10000 down to 0, its full sweep, over the given
     * duration. When the animation ends, the download icon is restored and the button is hidden
     * 100 ms later.
     */
    private void animateFab(long duration) {
        RotateDrawable progress = (RotateDrawable) getResources().getDrawable(R.drawable.floating_install_button_animation);
        floatingDownloadBtn.setImageDrawable(progress);
        ObjectAnimator anim = ObjectAnimator.ofInt(progress, "level", 10000, 0);
        anim.setDuration(duration);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is put back before hiding so that a later showInstallButton, for
                // example after an uninstall, shows the download icon rather than the last
                // animation frame.
                floatingDownloadBtn.setImageDrawable(getResources().getDrawable(R.drawable.download_24dp));
                floatingDownloadBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInstallButton();
                    }
                }, 100);
            }
        });
        anim.start();
    }

    /**
     * putInto writes the identifier into the Intent and onCreate reads it back with extractFrom,
     * so launches should go through this method or start.
     */
    public static Intent createIntent(Context context, AddOnIdentifier productIdentifier) {
        Intent intent = new Intent(context, AddOnDetailsActivity.class);
        productIdentifier.putInto(intent);
        return intent;
    }

    private Runnable installFinishRunnable = new Runnable() {
        @Override
        public void run() {
            installAddon();
        }
    };

    private void executeInstall() {
        LOG.v("executeInstall()");

        // The delay matches the animation length, so installAddon runs at about the moment the
        // animation finishes; changing one value without the other puts them out of step.
        rootView.postDelayed(installFinishRunnable, 1000);
        animateFab(1000);
    }

    private void hideInstallButton() {
        floatingDownloadBtn.setEnabled(false);
        floatingDownloadBtn.hide();
    }

    private void initFloatingDownloadBtn(final AddOn addOn) {
        // Add-ons that opt out get no click listener and a gone button. showInstallButton checks
        // the same flag, so later calls cannot reveal the button either.
        if (!addOn.showInstallButton()) {
            LOG.i("FloatingInstallButton disabled by Addon.");
            floatingDownloadBtn.setVisibility(View.GONE);
            return;
        }

        floatingDownloadBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeInstall();
            }
        });

        if (addOn.isInstalled()) {
            hideInstallButton();
        } else {
            showInstallButton();
        }
    }

    private void initInstallBasedViews() {
        LOG.v("initInstallBaseViews()");

        header.attach(addOn);
        description.bind(addOn);
        description.setOnUninstallClickedListener(this);

        // When the add-on supplies no view, the problem is reported and the return skips the
        // install-button setup, leaving the button as the layout defines it.
        customView = addOn.inflateCustomView(this, rootView);
        if (customView != null) {
            rootView.addView(customView);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Missing custom view " + addOnIdentifier));
            return;
        }

        // The custom view stays disabled until the add-on is installed. installAddon and
        // updateViewsToUninstalled toggle it later.
        customView.setEnabled(this.addOn.isInstalled());

        initFloatingDownloadBtn(addOn);
    }

    private void installAddon() {
        LOG.v("installAddon");
        // The null check covers add-ons whose custom view was missing in initInstallBasedViews.
        if (customView != null) {
            customView.setEnabled(true);
        }
        description.setInstalled(true);
        // The views are switched to installed first, then the add-on installs itself, and then its
        // custom view is refreshed to reflect the new state.
        addOn.install(this);
        addOn.updateCustomView();
    }

    @Override
    public void reInstallAddon() {
        LOG.v("reInstallAddon()");
        executeInstall();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_on_details);

        // The order matters: the add-on must be resolved and initialised before the title and
        // tracking identifier read it, and every view must be found before initInstallBasedViews
        // binds them.
        this.addOnIdentifier = AddOnIdentifier.extractFrom(getIntent());
        this.addOn = AddOnFactory.getAddOnByIdentifier(this.addOnIdentifier);
        this.addOn.init();

        ActionBarUtils.setActionBarTitle(this, R.id.activity_add_on_details_actionBar, this.addOn.getNameResId());
        setTrackingIdentifier();

        this.snackbarAnchor = ViewGetterUtils.findView(this, R.id.activity_add_on_details_snackbarAnchor, View.class);
        this.rootView = ViewGetterUtils.findView(this, R.id.activity_add_on_details_rootView, ViewGroup.class);
        this.header = ViewGetterUtils.findView(this, R.id.activity_add_on_details_headerLayout, AddOnHeaderView.class);
        this.description = ViewGetterUtils.findView(this, R.id.activity_add_on_details_descriptionLayout, AddOnDescriptionView.class);
        this.floatingDownloadBtn = ViewGetterUtils.findView(this, R.id.activity_add_on_details_floatingActionButton, FloatingActionButton.class);


        initInstallBasedViews();
        // Runs on each onCreate, so an activity recreated by the platform records the interaction
        // again.
        AddOnPropertyDao.InteractionProperty.saveInteraction(this.addOn.getIdentifier(), AddOnInteraction.Seen);

        // Registration comes last so events only arrive once all view fields are set; onDestroy
        // removes it.
        UybEventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UybEventBus.unregister(this);
    }

    private void setTrackingIdentifier() {
        // Each identifier maps to its own tracking id. Any identifier not listed is reported and
        // tracked as ERROR.
        switch (this.addOnIdentifier) {
            case LOCK:
                this.setTrackingIdentifier(ActivityIdentifier.AddOnDetails_Lockscreen);
                break;

            case LOAD:
                this.setTrackingIdentifier(ActivityIdentifier.AddOnDetails_LoadingScreens);
                break;

            case TTS:
                this.setTrackingIdentifier(ActivityIdentifier.AddOnDetails_Tts);
                break;

            case REVIEW:
                this.setTrackingIdentifier(ActivityIdentifier.AddOnDetails_Review);
                break;

            default:
                ExceptionHandler.logAndSendException(new IllegalStateException("Missed ProductViewIdentifier for " + this.addOnIdentifier));
                this.setTrackingIdentifier(ActivityIdentifier.ERROR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity comes to the foreground, including right after onCreate, so
        // the custom view reflects the current add-on state.
        this.addOn.updateCustomView();
    }

    private void showInstallButton() {
        // This guard keeps opted-out add-ons hidden even when the call comes from an uninstall or
        // an update event.
        if (addOn.showInstallButton()) {
            floatingDownloadBtn.setEnabled(true);
            floatingDownloadBtn.show();
        }
    }

    public static void start(Context context, AddOnIdentifier identifier) {
        context.startActivity(createIntent(context, identifier));
    }

    private void uninstallAddOn() {
        LOG.v("uninstallAdOn");

        addOn.uninstall(this);

        // The installed state is checked again because uninstall may leave the add-on installed.
        // The views only revert when it really was removed.
        if (!addOn.isInstalled()) {
            updateViewsToUninstalled();
        } else {
            LOG.i("User clicked uninstall, but addon may has custom actions and is still not uninstalled.");
        }
    }

    private void updateViewsToUninstalled() {
        showInstallButton();
        if (customView != null) {
            customView.setEnabled(false);
        }
        description.setInstalled(false);

        // The undo Snackbar is offered only when the add-on declares an undo operation. A null
        // Snackbar is logged instead of shown, so nothing crashes.
        if (addOn.hasUndoOperationOnUninstall()) {
            Snackbar snackbar = addOn.getSnackbar(snackbarAnchor, this);

            if (snackbar != null) {
                LOG.i("snackbar.show()");
                snackbar.show();
            } else {
                LOG.e("Addon has Undo operation, but Snackbar is null!");
            }
        }
    }

    @Override
    public void onUninstallClicked() {
        uninstallAddOn();
    }

    @Override
    public void onEventBackgroundThread(UpdateAddOnViewsEvent updateAddOnViewsEvent) {
        // The event arrives on a background thread, so all view work is moved to the UI thread.
        // Calling initFloatingDownloadBtn again also replaces the button's click listener and
        // re-applies its visibility from the installed state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFloatingDownloadBtn(addOn);
                description.updateViews();
                addOn.updateCustomView();
            }
        });

    }
}
