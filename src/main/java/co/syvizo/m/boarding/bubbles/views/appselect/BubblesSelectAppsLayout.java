/*
 * Shows the onboarding screen where the user reviews and edits the apps picked for bubbles. It
 * switches between a curated view and an edit view, tracked in the State enum.
 * startWithCuratedApps initialises the recycler view when the onboarding step is CHOICE_ADJUST.
 * The recycler view then calls back onRecyclerViewInitDone, which wires the buttons and key
 * handling. Continue writes the selected apps to the active loading screen variant and then hands
 * the click on to the listener given by setContinueClickListener. Edit, back and header taps move
 * between the two states through switchState, which also notifies the registered state listener.
 */
package co.syvizo.m.boarding.bubbles.views.appselect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.events.BubblesAppsEvent;
import co.syvizo.m.boarding.loading.views.SelectableAppListItemViewHolder;

import java.util.List;

public class BubblesSelectAppsLayout extends RelativeLayout implements
        SelectableAppListItemViewHolder.OnItemEnabledStateChangedListener, View.OnKeyListener, BubblesRecyclerView.OnInitDoneListener {

    private static final LLog LOG = LLogImpl.getLogger(BubblesSelectAppsLayout.class, true);

    //Views
    private View continueBtn;
    private View editBtn;
    private LinearLayout editButtonContainerLL;
    private TextView headerTv;
    private TextView alwaysCanChangeLaterNoticeTV;
    private BubblesEditAppsMenuLayout topMenu;
    private BubblesRecyclerView applicationsRv;

    //Variables
    private View.OnClickListener continueClickListener;
    /**
     * Identifies the screen currently being timed for analytics; StateChangeOnClick ends the old
     * screen and starts the new one when the state changes.
     */
    private ActivityIdentifier activityIdentifier = ActivityIdentifier.BUBBLES_APPS;
    private State state = State.NONE;
    /**
     * storeApps runs first, so the apps are saved before the outside listener continues the flow;
     * that listener must be set before this button is clicked.
     */
    private View.OnClickListener continueBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context c = v.getContext();
            storeApps(c);
            continueClickListener.onClick(v);
        }
    };
    /**
     * Created once with the view, so tapping edit always moves to EDIT_APPS and reports the edit
     * screen to analytics.
     */
    private View.OnClickListener editBtnOnClick = new StateChangeOnClick(State.EDIT_APPS, ActivityIdentifier.BUBBLES_APPS_EDIT);
    private SelectedAppsViewStateChangedListener stateChangedListener;

    public BubblesSelectAppsLayout(Context context) {
        super(context);
    }

    public BubblesSelectAppsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesSelectAppsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headerTv = ViewGetterUtils.findView(this, R.id.v571_onboarding_header_tv, TextView.class);
        alwaysCanChangeLaterNoticeTV = ViewGetterUtils.findView(this, R.id.v571_onboarding_change_notice_tv, TextView.class);
        editButtonContainerLL = ViewGetterUtils.findView(this, R.id.v571_edit_and_letstart_button_container_ll, LinearLayout.class);
        topMenu = ViewGetterUtils.findView(this, R.id.bubbles_toggle_apps_menu_view, BubblesEditAppsMenuLayout.class);
        applicationsRv = ViewGetterUtils.findView(this, R.id.v571_applications_lv, BubblesRecyclerView.class);
        continueBtn = ViewGetterUtils.findView(this, R.id.bubbles_continue_btn, View.class);
        editBtn = ViewGetterUtils.findView(this, R.id.bubbles_edit_apps_btn, View.class);

        // Gives the top menu a reference back to this layout, which is needed for the category
        // toggles that arrive through onToggleSetAppsActiveStateBasedOnCategory.
        topMenu.setMainView(this);
    }

    @Override
    public void onRecyclerViewInitDone() {
        initButtons();
        setFocusableInTouchMode(true);
        setOnKeyListener(this);
        updateContinueButton();
    }

    private void initButtons() {
        continueBtn.setOnClickListener(continueBtnOnClick);
        editBtn.setOnClickListener(editBtnOnClick);
    }

    /**
     * Stores apps to DB
     */
    private void storeApps(Context context) {
        LOG.v("Start storing items into db!");

        List<LoadingScreenUiDisplayable> selectedApps = applicationsRv.getSelectedApps();

        // Each selected item is written through the variant with Bubbles as the change source. The
        // analytics event is sent next, and refresh runs once after all updates rather than once
        // per item.
        LoadingScreenVariant variant = LoadingScreenVariantFactory.getInstance(context).getActiveVariant();
        for (LoadingScreenUiDisplayable item : selectedApps) {
            variant.updateElement(item, LoadingScreenUiDisplayable.ChangeSource.Bubbles);
        }

        new BubblesAppsEvent(selectedApps).send();
        variant.refresh();
    }

    /**
     * @return The current State
     */
    public State getState() {
        return state;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        LOG.v("onKey ( " + keyCode + " , " + event + ")");

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LOG.v("onKey( KeyEvent.KEYCODE_BACK )");

            if (this.state == State.EDIT_APPS) {
                LOG.d("onKey( KeyEvent.KEYCODE_BACK ) - state == State.EDIT_APPS");
                switchState(State.SHOW_APPS);
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Change the current state.
     */
    private void switchState(State state) {
        LOG.i("switchState( " + state + ") old was " + this.state);

        // The new state is stored before updateAppList reads it and before the listener is
        // notified, so both see the new value.
        this.state = state;
        updateAppList();

        if (stateChangedListener != null) {
            stateChangedListener.onSelectedAppsViewStateChanged(state);
        }

    }

    private void updateAppList() {
        // NONE falls to the default case and leaves the views untouched.
        switch (state) {
            case SHOW_APPS:
                showCuratedAppsState();
                break;
            case EDIT_APPS:
                showEditAppsState();
                break;
            default:
                break;
        }
    }

    private void showCuratedAppsState() {
        LOG.d("showCuratedAppsState()");
        setupCuratedAppsView();
        updateContinueButton();
        applicationsRv.showSelectedApps();
    }

    private void updateContinueButton() {
        // Continue stays disabled while no app is selected, so storeApps cannot run with an empty
        // selection.
        if (applicationsRv.getSelectedApps().isEmpty()) {
                continueBtn.setEnabled(false);
        } else {
            continueBtn.setEnabled(true);
        }
    }

    private void setupCuratedAppsView() {
        LOG.v("setupCuratedAppsView()");

        // Clears the back arrow that setupEditAppsView puts on the header.
        headerTv.setCompoundDrawables(null, null, null, null);
        headerTv.setText(R.string.s1078_bubbles_screen_10_title);
        topMenu.setVisibility(View.GONE);
        editButtonContainerLL.setVisibility(View.VISIBLE);
        alwaysCanChangeLaterNoticeTV.setVisibility(View.VISIBLE);
    }

    private void showEditAppsState() {
        LOG.i("User has started pre-app edit mode.");

        setupEditAppsView();
        applicationsRv.showAppSelection();
    }

    private void setupEditAppsView() {
        alwaysCanChangeLaterNoticeTV.setVisibility(View.GONE);
        headerTv.setCompoundDrawables(createArrow(), null, null, null);
        headerTv.setGravity(Gravity.CENTER_VERTICAL);
        headerTv.setText(R.string.s913_boarding_title_page_8);
        headerTv.setOnClickListener(new StateChangeOnClick(State.SHOW_APPS, ActivityIdentifier.BUBBLES_APPS));
        topMenu.setVisibility(View.VISIBLE);
        editButtonContainerLL.setVisibility(View.GONE);
    }

    /**
     * Helper method to create an "arrow back"- drawable
     */
    private Drawable createArrow() {
        // setCompoundDrawables uses the drawable's own bounds and draws nothing for an empty
        // rectangle, so the bounds are set to the intrinsic size before the drawable is returned.
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_back_24dp);

        Drawable wrappedDrawable = DrawableCompat.wrap(arrowDrawable);
        DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.grey_dark_v4));

        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        return arrowDrawable;
    }

    /**
     * Selects or deselects the apps of one category in the recycler view, using the flag passed
     * in.
     */
    void onToggleSetAppsActiveStateBasedOnCategory(AppCategory category, boolean activeState) {
        applicationsRv.updateAppSelection(category, activeState);
    }

    public void startWithCuratedApps() {
        initViewBehavior();
        switchState(State.SHOW_APPS);
    }

    private void initViewBehavior() {
        // Only the CHOICE_ADJUST step sets up the recycler view and curated layout; for any other
        // step the views keep their current setup.
        switch (BubblesPreferences.getCurrentStep()) {
            case CHOICE_ADJUST:
                // isInEditMode is true in the layout editor preview, where the recycler view is
                // not initialised.
                if (!isInEditMode()) {
                    applicationsRv.setAppStateChangeListener(this);
                    applicationsRv.init(this);
                }
                setupCuratedAppsView();
                break;
            default:
                break;
        }
    }

    public boolean onBackPressed() {
        boolean handled = false;
        // Any state other than SHOW_APPS, including NONE, is moved to SHOW_APPS and reported as
        // handled; in SHOW_APPS the press is left to the caller.
        if (this.getState() != State.SHOW_APPS) {
            this.switchState(State.SHOW_APPS);
            handled = true;
        }

        return handled;
    }

    @Override
    public void onItemEnabledStateChanged(LoadingScreenUiDisplayable applicationInfo, boolean stateNew) {
        // The whole adapter is refreshed for any change. In EDIT_APPS the top menu also receives
        // the changed app, its new state and the full app list.
        applicationsRv.getAdapter().notifyDataSetChanged();
        if (state == State.EDIT_APPS) {
            topMenu.updateSelection(applicationInfo, stateNew, applicationsRv.getApps());
        }
    }

    public void registerSelectedAppsViewStateChangedListener(SelectedAppsViewStateChangedListener listener) {
        // Only one listener is kept; registering again replaces it.
        stateChangedListener = listener;
    }

    public void setContinueClickListener(View.OnClickListener continueClickListener) {
        this.continueClickListener = continueClickListener;
    }


    public interface SelectedAppsViewStateChangedListener {
        void onSelectedAppsViewStateChanged(BubblesSelectAppsLayout.State state);
    }

    /**
     * Click Listener that switches the state when the view was clicked
     */
    private class StateChangeOnClick implements View.OnClickListener {
        private final State toState;
        private final ActivityIdentifier identifier;

        private StateChangeOnClick(State toState, ActivityIdentifier identifier) {
            this.toState = toState;
            this.identifier = identifier;
        }

        @Override
        public void onClick(View v) {
            //Analytics
            ViewAnalyticsEvent.get().trackViewEnd(activityIdentifier);
            // The identifier is switched between ending the old view and starting the new one, so
            // each track call uses the matching screen.
            activityIdentifier = identifier;
            ViewAnalyticsEvent.get().trackViewStart(activityIdentifier);
            LOG.e("This tracking is buggy, see DROID-708");

            switchState(toState);
        }
    }

    public enum State {
        NONE,
        SHOW_APPS,
        EDIT_APPS;
    }
}
