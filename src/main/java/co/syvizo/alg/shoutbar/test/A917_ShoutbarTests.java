/*
 * A manual test activity that hosts a ShoutbarView and a ShoutbarControllerImpl and lets the
 * tester switch the item type at runtime. onCreate wires the layout views and a button that starts
 * a pack download plus an immediate recommendation sync. It also adds one button per
 * ShoutbarItemType. The activity acts as the view's dimmer listener, so dim values show up in a
 * text view. As a PackEchoEvent receiver it prints each event's text. The controller's onResume
 * and onStop follow the activity's own lifecycle, and every type switch runs the controller
 * through pause, stop, set type and resume.
 */
package co.syvizo.alg.shoutbar.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;
import co.syvizo.alg.shoutbar.items.ShoutbarItemType;
import co.syvizo.alg.shoutbar.views.ShoutbarView;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.events.bus.PackEchoEvent;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import java.util.UUID;

/**
 * A HANDMADE test-bed for shoutbar stuff
 */
public class A917_ShoutbarTests extends Activity implements IDimmerListener, PackEchoEvent.ReceiverUi
{
    private static final LLog LOG = LLogImpl.getLogger(A917_ShoutbarTests.class);

    private TextView infoDim;
    private TextView infoInstall;

    private ShoutbarView shoutbarView;
    private ShoutbarControllerImpl shoutbarController;

    private float pseudoDim = 0f;
    private ShoutbarItemType currentShoutbarType = ShoutbarItemType.Develop;

    private LinearLayout buttonHolder;
    private Button getPackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a917_shoutbar_activity);
        ConstantsHttp.updateDensity(this);

        infoDim     = ViewGetterUtils.findView(this, R.id.a917_info_dim, TextView.class);
        shoutbarView = ViewGetterUtils.findView(this, R.id.a917_shoutbar, ShoutbarView.class);
        getPackBtn = ViewGetterUtils.findView(this, R.id.a917_getpack, Button.class);
        buttonHolder = ViewGetterUtils.findView(this, R.id.a917_btnHolder, LinearLayout.class);
        infoInstall = ViewGetterUtils.findView(this, R.id.a917_info_install, TextView.class);

        getPackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls use the clicked button's context, so they run on this activity's
                // context.
                PackDownloadService.executeMacroDownload(v.getContext(), 48131);
                SynchronizationService.forceRecommendNow(v.getContext());
            }
        });


        // When the layout has no shoutbar, only a toast is shown, and the controller and the type
        // buttons are never created.
        if (null == shoutbarView) {
            ToastCreator.showShortToast("Shoutbar NULL", this);
        }
        else {

            // Registering the activity here routes the view's drag-driven dim values into doDim
            // and stopDim below.
            shoutbarView.registerDimmerListener(this);

            // The controller gets a fresh random id, lock-screen mode and this view, then is
            // pinned to the initial type.
            shoutbarController = ShoutbarControllerImpl.create(UUID.randomUUID(), PuzzleMode.LOCK_SCREEN, shoutbarView);
            shoutbarController.setFixedType(currentShoutbarType);

            // Buttons are appended to the holder in enum declaration order, one per constant.
            for (final ShoutbarItemType type : ShoutbarItemType.values())
            {
                createButtonFor(type);
            }

        }
    }

    /**
     * Builds a wrap-content button labelled with the constant's name; the captured final type is
     * passed to setTypeTo on click.
     */
    private void createButtonFor(final ShoutbarItemType type)
    {
        final Button selectButton = new Button(this);
        selectButton.setText(type.name());
        selectButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeTo(type);
            }
        });

        buttonHolder.addView(selectButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with the event bus while resumed so onEventMainThread receives PackEchoEvent;
        // onStop removes the registration.
        UybEventBus.registerMe(this);
        shoutbarController.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        UybEventBus.unregisterMe(this);
        shoutbarController.onStop(this);
    }


    @Override
    public void doDim(float alpha, View... frontViews) {
        // Keeps the last alpha so getCurrentDim reports it back; the passed front views are not
        // used.
        pseudoDim = alpha;
        infoDim.setText("Current Dim: " + alpha);
    }

    @Override
    public void stopDim() {
        ToastCreator.showShortToast("stopDim", this);
    }

    @Override
    public float getCurrentDim() {
        return pseudoDim;
    }

    /**
     * Pauses and stops the controller before setting the new fixed type, then resumes it, in the
     * same order the activity lifecycle would call them.
     */
    private void setTypeTo(ShoutbarItemType typeToSet)
    {
        LOG.fCall("setTypeTo", typeToSet);
        this.currentShoutbarType = typeToSet;

        shoutbarController.onPause(this);
        shoutbarController.onStop(this);
        shoutbarController.setFixedType(currentShoutbarType);
        shoutbarController.onResume(this);
    }

    @Override
    public void onEventMainThread(PackEchoEvent event) {
        // Shows the echoed event's text in the install info field, replacing the previous text.
        this.infoInstall.setText(event.getStringValue());
    }

}
