/*
 * Lets the user create a class, either empty or based on a section picked from a list. Both paths
 * first ask for a name through ClassRequestNameDialog and then schedule a ClassCreateSpiceRequest.
 * The request reports back through the event bus: a StartEvent opens a progress dialog and a
 * FinishEvent closes it and hands the result to ClassCreationFlowHelper, which finishes the
 * activity through a callback. Events reach this instance only between onResume and onPause, where
 * it registers and unregisters. Without a network connection the screen closes as soon as it is
 * created.
 */
package co.syvizo.m.classroom.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.activities.helper.ClassCreationFlowHelper;
import co.syvizo.m.classroom.dialog.ClassRequestNameDialog;
import co.syvizo.m.classroom.sync.requests.ClassCreateSpiceRequest;
import co.syvizo.m.classroom.view.ClassCreationSectionsAdapter;
import co.syvizo.m.classroom.view.ClassCreationSectionsRecyclerView;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.ui.dialog.semperprogress.SemperProgressDialog;

public class ClassCreationActivity extends UybAppCompatActivity implements ClassCreationSectionsAdapter.SectionClickListener, ClassCreateSpiceRequest.FinishEvent.ReceiverUi, ClassCreateSpiceRequest.StartEvent.ReceiverUi {
    private static final LLog LOG = LLogImpl.getLogger(ClassCreationActivity.class);

    /**
     * Created anew on each StartEvent and dismissed on FinishEvent; stays null until the first
     * StartEvent.
     */
    private SemperProgressDialog progressDialog;
    /**
     * Set when a section is clicked and cleared for an empty class; the dialog callback reads it
     * only once the user confirms a name.
     */
    private Section choosenSection;

    public ClassCreationActivity() {
        super(ClassCreationActivity.class.getSimpleName(), ActivityIdentifier.ClassCreationActivity);
    }

    /**
     * Clearing the field first keeps a section chosen earlier in this session from lingering after
     * the user switches to an empty class.
     */
    private void onEmptyClassClicked() {
        choosenSection = null;
        ClassRequestNameDialog.show(this, new ClassRequestNameDialog.Callback() {
            @Override
            public void onContinue(String providedName) {
                // The request runs outside this callback; its progress and result come back as
                // StartEvent and FinishEvent.
                UybSpiceManager.schedule(ClassCreateSpiceRequest.forEmpty(providedName));
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClassCreationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_class_creation);

        // Set action bar title
        ActionBarUtils.setActionBarTitle(this, R.id.activity_class_creation_actionBar, R.string.class_create_activity_title);

        // Set click handler to empty button
        View emptyClassButton = ViewGetterUtils.findView(this, R.id.activity_class_creation_emptyClassButton, View.class);
        emptyClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyClassClicked();
            }
        });


        // Show the list of sections
        ClassCreationSectionsRecyclerView recyclerView = ViewGetterUtils.findView(this, R.id.activity_class_creation_sectionList, ClassCreationSectionsRecyclerView.class);
        recyclerView.setAdapter(new ClassCreationSectionsAdapter(this));

        // The check runs after the layout and adapter are set up, so the screen is built and then
        // finished at once, with a toast telling the user why.
        if (! UybNetworkState.getConnectionType(this).isOnline()) {
            LOG.e("Missing connection, class can not be created!");
            ToastCreator.showLongToast(this, R.string.class_mates_loading_error_sub);
            this.finish();
        }
    }

    @Override
    public void onEventMainThread(ClassCreateSpiceRequest.FinishEvent event) {
        LOG.v("onEventMainThread(ClassCreateSpiceRequest.PaymentFinishEvent)");

        // Guards the case of a FinishEvent with no earlier StartEvent, when no dialog was ever
        // created.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }


        // The activity closes only if the helper calls onFinishCanCalled; otherwise it stays open
        // after the dialog is dismissed.
        ClassCreationFlowHelper.handleFinishEvent(this, event, new ClassCreationFlowHelper.FinishActivityCallback() {
            @Override
            public void onFinishCanCalled() {
                ClassCreationActivity.this.finish();
            }
        });


    }

    @Override
    public void onEventMainThread(ClassCreateSpiceRequest.StartEvent startEvent) {
        // Replaces any earlier dialog reference, so only the latest dialog is dismissed on
        // FinishEvent.
        this.progressDialog = new SemperProgressDialog(this);
        this.progressDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so this instance receives no events while
        // paused.
        UybEventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UybEventBus.register(this);
    }

    @Override
    public void onSectionClicked(Section section) {
        // Stored in a field rather than passed to the callback, so the request uses whatever the
        // field holds when the user confirms.
        this.choosenSection = section;

        ClassRequestNameDialog.show(this, new ClassRequestNameDialog.Callback() {
            @Override
            public void onContinue(String providedName) {
                // The section is read here at confirm time; the third argument is passed as false
                // on this path.
                UybSpiceManager.schedule(ClassCreateSpiceRequest.forSection(choosenSection, providedName, false));
            }
        });
    }
}
