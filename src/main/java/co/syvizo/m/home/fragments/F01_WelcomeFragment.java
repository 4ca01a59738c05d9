/*
 * Home screen fragment that shows the section list, a practice-all button, a floating add-packs
 * button and three onboarding bubble overlays that live in the host activity's layout. Every
 * refresh runs through updateUi, which is called on each resume, after a successful pack install
 * event, and when an ON_DATA_CHANGED_REQUEST activity returns RESULT_OK. The fragment is
 * registered on the event bus only between onResume and onPause, so both event handlers run only
 * while it is resumed. View tracking starts on resume, ends on pause and follows visibility
 * changes, unless a host implementing FragmentTrackingController turns it off.
 */
package co.syvizo.m.home.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.a.dev.builds.BuildHelper;
import co.syvizo.a.intents.simple.ShowCramModeIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles02OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles10OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles11OverlayView;
import co.syvizo.m.getpacks.events.bus.PackEchoEvent;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.home.events.HintIdentifierUpdatedEvent;
import co.syvizo.m.home.hints.HintManager;
import co.syvizo.m.home.views.section.V002_SectionList;

import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;

public class F01_WelcomeFragment extends Fragment implements PackEchoEvent.ReceiverUi, HintIdentifierUpdatedEvent.ReceiverUi
{
    private static final LLog LOG = LLogImpl.getLogger(F01_WelcomeFragment.class);
    /**
     * Request code for child activities; with this code, only RESULT_OK triggers a refresh, other
     * results are dropped without calling super.
     */
    public static final int ON_DATA_CHANGED_REQUEST = 0x01;

    private V002_SectionList sectionList;
    private RelativeLayout hintLayout;
    private FloatingActionButton addPacksBtn;
    private View practiceAllBtn;
    private Button hiddenBtn;
    private LinearLayout hiddenContainer;
    private TextView hiddenTextView;

    /**
     * All three overlays are looked up in the host activity, not in this fragment's view, so the
     * activity layout must provide them.
     */
    private Bubbles10OverlayView bubbles10OverlayView;
    private Bubbles11OverlayView bubbles11OverlayView;
    private Bubbles02OverlayView bubbles02OverlayView;

    /**
     * Re-read from the activity intent on every resume; it may be null, and updateUi and
     * getTrackingIdentifier both receive that value as it is.
     */
    private BubblesStep bubblesStep;
    /**
     * Set on the first resume and never cleared here, so setUserVisibleHint ignores hint changes
     * that arrive before the first onResume.
     */
    private boolean isInstanceResumed;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LOG.v("onActivityResult");
        // Any other request code goes to super, so results meant for other fragments still reach
        // them.
        if (requestCode == ON_DATA_CHANGED_REQUEST)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                LOG.d("Activity returned with FLAG changes : true. Will update section list.");
                updateUi();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup fragmentViewContainer = (ViewGroup) inflater.inflate(R.layout.f01_welcome, container, false);


        this.hintLayout = ViewGetterUtils.findView(fragmentViewContainer, R.id.f01_hintContainer, RelativeLayout.class);
        this.practiceAllBtn = ViewGetterUtils.findView(fragmentViewContainer, R.id.f01_practice_all_btn, View.class);
        this.addPacksBtn = ViewGetterUtils.findView(fragmentViewContainer, R.id.f01_add_packs_btn, FloatingActionButton.class);
        this.hiddenContainer = ViewGetterUtils.findView(fragmentViewContainer, R.id.f01_hidden_controls, LinearLayout.class);
        this.hiddenTextView = ViewGetterUtils.findView(fragmentViewContainer, R.id.f01_hidden_controls_info_tv, TextView.class);
        this.hiddenBtn = ViewGetterUtils.findView(fragmentViewContainer, R.id.f01_hidden_controls_button, Button.class);

        // Must run after the three hidden-control views are found, because they are passed in
        // here.
        BuildHelper.adjustHiddenControls(hiddenContainer, hiddenTextView, hiddenBtn);

        // getActivity() is used here, so the overlays resolve only once the fragment is attached
        // to its activity.
        this.bubbles02OverlayView = ViewGetterUtils.findView(getActivity(), R.id.a01_bubbles_step02_overlay, Bubbles02OverlayView.class);
        this.bubbles10OverlayView = ViewGetterUtils.findView(getActivity(), R.id.a01_bubbles_step10_overlay, Bubbles10OverlayView.class);
        this.bubbles11OverlayView = ViewGetterUtils.findView(getActivity(), R.id.a01_bubbles_step11_overlay, Bubbles11OverlayView.class);

        addPacksBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent showA09BrowseWithRootNodeIntent = new Show_A09_BrowsingFullscreenIntent(getActivity());
                startActivity(showA09BrowseWithRootNodeIntent);
            }
        });

        ObservableScrollView scrollView = ViewGetterUtils.findView(fragmentViewContainer, R.id.f01_scroll_view, ObservableScrollView.class);


        // Links the button to the scroll view so the library can hide and show it as the content
        // scrolls.
        addPacksBtn.attachToScrollView(scrollView);
        this.sectionList = ViewGetterUtils.findView(fragmentViewContainer, R.id.f01_sectionList, V002_SectionList.class);

        return fragmentViewContainer;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LOG.d("OnResume");

        // The step is read before updateUi so the overlays and the tracking identifier use the
        // intent's current step.
        this.bubblesStep = BubblesStep.tryExtractFrom(getActivity().getIntent());
        this.isInstanceResumed = true;

        updateUi();

        // The hint is also redrawn whenever a HintIdentifierUpdatedEvent arrives.
        HintManager.updateAndDisplayInto(hintLayout);

        //Register for the bus events
        UybEventBus.registerMe(this);

        // Tracking defaults to on; only a host activity that implements FragmentTrackingController
        // can switch it off.
        boolean doFragmentTracking = true;
        if (getActivity() instanceof FragmentTrackingController) {
            FragmentTrackingController  activity = (FragmentTrackingController) getActivity();
            doFragmentTracking = activity.doFragmentTracking();
        }

        // The start event is sent only when the fragment is visible; a page that becomes visible
        // later is tracked through setUserVisibleHint.
        if (doFragmentTracking && getUserVisibleHint()) {
            ViewAnalyticsEvent.get().trackFragmentViewStart(getTrackingIdentifier());
        } else {
            LOG.v("doFragmentTracking == false, set by " + getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        boolean doFragmentTracking = true;
        // Hint changes before the first resume are skipped; onResume then covers them by checking
        // getUserVisibleHint.
        if (isInstanceResumed) {

            if (getActivity() instanceof FragmentTrackingController) {
                FragmentTrackingController  activity = (FragmentTrackingController) getActivity();
                doFragmentTracking = activity.doFragmentTracking();
            }

            if (doFragmentTracking) {
                ViewAnalyticsEvent.get().trackViewFragmentView(getTrackingIdentifier(), isVisibleToUser);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pairs with registerMe in onResume, so no bus events reach the fragment while it is
        // paused.
        UybEventBus.unregisterMe(this);

        boolean doFragmentTracking = true;
        if (getActivity() instanceof FragmentTrackingController) {
            FragmentTrackingController  activity = (FragmentTrackingController) getActivity();
            doFragmentTracking = activity.doFragmentTracking();
        }

        // Unlike the start event in onResume, the end event is sent whether or not the fragment is
        // visible.
        if (doFragmentTracking) {
            ViewAnalyticsEvent.get().trackFragmentViewEnd(getTrackingIdentifier());
        } else {
            LOG.v("doFragmentTracking == false, set by " + getActivity());
        }
    }

    private void updateUi()
    {
        LOG.v("updateUi");
        // Guards calls that come in before onCreateView has assigned the views, such as an early
        // activity result.
        if(sectionList == null)
        {
            LOG.e("updateUI before there is any UI");
            return;
        }

        initPracticeAllBtn();
        sectionList.updateContent();

        // Each overlay receives the same current step, null included.
        bubbles02OverlayView.updateFor(bubblesStep);
        bubbles10OverlayView.updateFor(bubblesStep);
        bubbles11OverlayView.updateFor(bubblesStep);

        // Only the welcome bubble step points its circle at the add-packs button.
        if (bubblesStep != null) {
            if (bubblesStep == BubblesStep.STEP_02_BUBBLES_WELCOME) {
                bubbles02OverlayView.setCircleTarget(addPacksBtn);
            }
        }
    }

    private void initPracticeAllBtn()
    {
        // Both conditions must hold: for example, three active practice selections but no
        // installed packs leaves the button GONE.
        boolean hasPacks = PackSelectionDao.countActive(PuzzleMode.PRACTICE) > 0 &&
                PackDao.hasPacksInstalled();

        if(hasPacks)
        {
            practiceAllBtn.setVisibility(View.VISIBLE);
            // The listener is set again on each refresh; the button is only reachable while
            // visible.
            practiceAllBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent practiceWith = new ShowCramModeIntent(getActivity());
                    startActivity(practiceWith);
                }
            });
        }
        else
        {
            practiceAllBtn.setVisibility(View.GONE);
        }
    }


    /**
     * Depends on bubblesStep, so the identifier can change between resumes; before the first
     * resume the step is null.
     */
    public ProductViewIdentifier getTrackingIdentifier()
    {
        return BubblesStep.ViewTracking.adjustIdentifierForF01(this.bubblesStep);
    }

    @Override
    public void onEventMainThread(PackEchoEvent event) {
        // Only successful install echoes refresh the UI; other echo types and failed installs are
        // ignored.
        if (event.has(PackInstallEcho.class)) {
            PackInstallEcho echo = event.get(PackInstallEcho.class);
            if (echo.wasSuccessful()) {
                updateUi();
            }
        }
    }

    @Override
    public void onEventMainThread(HintIdentifierUpdatedEvent hintIdentifierUpdatedEvent)
    {
        // Refreshes only the hint area, not the section list or overlays.
        HintManager.updateAndDisplayInto(hintLayout);
    }
}
