/*
 * Builds the home screen from fragment_welcome and keeps its section widget and goal widget up to
 * date. updateUi does all the refreshing. It runs on every resume, on every visibility change, on
 * RESULT_OK from an activity started with ON_DATA_CHANGED_REQUEST, on any SectionChangeEvent and
 * on a successful PackInstallEcho. The fragment registers on the event bus for sticky events in
 * onResume and unregisters in onPause, so bus events are handled only while it is resumed. Class
 * request finish events are removed from the sticky store when they arrive, and start events are
 * ignored. Becoming visible also schedules a HintUpdateRequest.
 */
package co.syvizo.m.home.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.sync.requests.ClassBulkUpdateRequest;
import co.syvizo.m.classroom.sync.requests.ClassJoinPendingSpiceRequest;
import co.syvizo.m.classroom.widget.ClassWidget;
import co.syvizo.m.getpacks.events.bus.SectionChangeEvent;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.home.HintUpdateRequest;
import co.syvizo.m.home.quizlet.classes.ClassToSectionMergeTask;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;
import co.syvizo.m.learnometer.goal.widget.GoalWidgetView;
import co.syvizo.m.section.widget.SectionWidget;

/**
 * The home content.
 *
 * It contains:
 *   - The goal widget
 *   - The currently installed vocabulary section list
 *   - The {@link co.syvizo.m.classroom.widget.ClassWidget} (hidden)
 *   - A button to add packs
 *
 */
public class WelcomeFragment extends UybFragmentBase implements PackInstallEcho.ReceiverUi,
        SectionChangeEvent.Receiver, ClassBulkUpdateRequest.StartEvent.ReceiverUi,
        ClassBulkUpdateRequest.FinishEvent.ReceiverUi, ClassJoinPendingSpiceRequest.StartEvent.ReceiverUi,
        ClassJoinPendingSpiceRequest.FinishEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(WelcomeFragment.class, true);

    /**
     * Request code for starting an activity for a result. An OK result with this code refreshes
     * the section list; any other code goes to the superclass.
     */
    public static final int ON_DATA_CHANGED_REQUEST = 1;
    /**
     * Static, so it is shared by all instances and lasts for the whole process; the first onResume
     * sets it to true.
     */
    static boolean started = false;

    private Dialog currentDialog;

    private FloatingActionButton addPacksBtn;
    private GoalWidgetView goalWidgetView;

    protected NestedScrollView scrollView;
    protected SectionWidget sectionWidget;
    private ClassWidget classWidget;

    @Override
    public ActivityIdentifier getTrackingIdentifier() {
        return ActivityIdentifier.Home;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.v("onActivityResult");
        if (requestCode == ON_DATA_CHANGED_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                LOG.d("Activity returned with FLAG changes : true. Will update section list.");
                updateUi();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_welcome, container, false);

        addPacksBtn = ViewGetterUtils.findView(rootView, R.id.fragment_welcome_addPacksBtn, FloatingActionButton.class);
        goalWidgetView = ViewGetterUtils.findView(rootView, R.id.fragment_welcome_goalWidget, GoalWidgetView.class);
        sectionWidget = ViewGetterUtils.findView(rootView, R.id.fragment_welcome_sectionWidget, SectionWidget.class);
        classWidget = ViewGetterUtils.findView(rootView, R.id.fragment_welcome_classWidget, ClassWidget.class);
        scrollView = ViewGetterUtils.findView(rootView, R.id.fragment_welcome_scroll_view, NestedScrollView.class);

        addPacksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the host activity when there is one, and otherwise the button's own
                // context, for example while the fragment is detached.
                QuizletMarketPlaceActivity.start((getActivity() != null) ? getActivity() : v.getContext());
            }
        });

        // Hidden as soon as it is inflated; nothing in this class makes it visible again.
        classWidget.setVisibility(View.GONE);
        return rootView;
    }


    /// Event receivers
    @Override
    public void onEventMainThread(ClassBulkUpdateRequest.FinishEvent bulkRequestClassEvent) {
        // The finish event is removed from the sticky store as soon as it arrives here, so the
        // next registerSticky does not deliver it again.
        bulkRequestClassEvent.removeSticky();
    }

    @Override
    public void onEventMainThread(ClassBulkUpdateRequest.StartEvent bulkRequestClassEvent) { }

    @Override
    public void onEventMainThread(ClassJoinPendingSpiceRequest.FinishEvent classJoinPendingSpiceRequest) {
        classJoinPendingSpiceRequest.removeSticky();
    }

    @Override
    public void onEventMainThread(ClassJoinPendingSpiceRequest.StartEvent classJoinPendingSpiceRequest) { }

    @Override
    public void onEventMainThread(SectionChangeEvent event) {
        updateUi();
    }

    @Override
    public void onEventMainThread(PackInstallEcho event) {
        // A failed install leaves the widgets as they are.
        if (event.wasSuccessful()) {
            updateUi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on every resume, before the bus registration and refresh below.
        ClassToSectionMergeTask.start();
        resumeContent();
        if(started == false) {
            started = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void pauseContent() {
        UybEventBus.unregister(this);
    }

    protected void resumeContent() {
        // registerSticky delivers sticky events that were posted while the fragment was paused.
        // updateUi then refreshes the widgets in any case.
        UybEventBus.registerSticky(this);
        updateUi();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs whether the page is becoming visible or hidden. When this is called before
        // onCreateView, updateUi returns early because the widgets are not set yet.
        updateUi();

        if(isVisibleToUser) {
            LOG.v("isVisibleToUser == true, schedule " + HintUpdateRequest.class.getSimpleName());
            HintUpdateRequest.schedule();
        }
    }

    /**
     * Refreshes the section and goal widgets and shows the add packs button.
     */
    protected void updateUi() {

        // Don't update UI, if not yet setup
        if(sectionWidget == null) {
            // onCreateView assigns all the widgets together, so a null sectionWidget means none of
            // them exist yet.
            LOG.v("updateUi() - not ready, aborting update");
            return;
        }

        LOG.d("updateUi()");

        sectionWidget.updateContent();
        goalWidgetView.updateContent();
        // The add packs button is shown again on every refresh.
        addPacksBtn.show();
    }
}
