/*
 * Onboarding screen that lists preselected apps and lets the user switch into an edit mode with
 * checkboxes and a category toggle menu. On continue it saves the selection and opens the next
 * onboarding step. State moves between NONE, SHOW_CURATED_APPS and SHOW_EDIT_APPS only through
 * switchState, which sets the field, swaps the header, buttons and list adapter, then notifies the
 * registered listener. The list view holds the selection; this view reads it back on continue and
 * relays checkbox changes to the top menu.
 */
package co.syvizo.m.boarding.bubbles.views.bubble10;

import android.content.Context;
import android.content.Intent;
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
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.loading.views.V767_SelectableAppListItemViewHolder;

import java.util.List;

public class Bubbles10SelectAppsView extends RelativeLayout implements V767_SelectableAppListItemViewHolder.OnItemEnabledStateChangedListener, View.OnKeyListener {

    private static final LLog LOG = LLogImpl.getLogger(Bubbles10SelectAppsView.class);
    private State state = State.NONE;
    private TextView headerTv;
    private Bubbles10ToggleMenu topMenu;
    private TextView alwaysCanChangeLaterNoticeTV;
    private Bubbles10RecyclerView applicationsRv;
    private boolean ready;
    private LinearLayout editButtonContainerLL;
    private SelectedAppsViewStateChangedListener stateChangedListener;

    public Bubbles10SelectAppsView(Context context) {
        super(context);
    }

    public Bubbles10SelectAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bubbles10SelectAppsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerTv = ViewGetterUtils.findView(this, R.id.v571_onboarding_header_tv, TextView.class);
        alwaysCanChangeLaterNoticeTV = ViewGetterUtils.findView(this, R.id.v571_onboarding_change_notice_tv, TextView.class);
        editButtonContainerLL = ViewGetterUtils.findView(this, R.id.v571_edit_and_letstart_button_container_ll, LinearLayout.class);
        topMenu = ViewGetterUtils.findView(this, R.id.v571_select_social_and_games_container_ll, Bubbles10ToggleMenu.class);
        applicationsRv = ViewGetterUtils.findView(this, R.id.v571_applications_lv, Bubbles10RecyclerView.class);
        // Gives the toggle menu a reference to this view.
        topMenu.setMainView(this);

        // Only steps 09 and 10 wire up the list, buttons and back-key handling. At any other step
        // the views are looked up but left as inflated.
        switch (BubblesPreferenceWrapper.getCurrentStep(getContext())) {
            case STEP_09_BUBBLES_LOADING_SCREEN_OVERLAY:
            case STEP_10_BUBBLES_APP_AUTO_SELECT:
                ready = true;
                // The layout editor skips list loading, listeners and key handling, but still gets
                // the curated header and visibility.
                if (!isInEditMode()) {
                    applicationsRv.setAppStateChangeListener(this);
                    applicationsRv.init();
                    initButtons();
                    // Focus in touch mode lets this view receive key events, so onKey can see the
                    // back key.
                    setFocusableInTouchMode(true);
                    setOnKeyListener(this);
                }
                // Only adjusts widgets; state stays NONE until startWithCuratedApps, onBackPressed
                // or a button click calls switchState.
                setupCuratedAppsView();
                break;
            default:
                break;
        }
    }

    private void initButtons() {
        View btn = ViewGetterUtils.findView(this, R.id.v571_continue_btn, View.class);
        btn.setOnClickListener(continueBtnOnClick);

        btn = ViewGetterUtils.findView(this, R.id.v571_edit_btn, View.class);
        btn.setOnClickListener(new StateChangeOnClick(State.SHOW_EDIT_APPS));
    }

    /**
     * Saving comes before starting the next activity, so the variant already holds the selection
     * when the next step opens.
     */
    private View.OnClickListener continueBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context c = v.getContext();
            storeApps(c);
            startNextBubblesStep(c);
        }
    };

    private void startNextBubblesStep(Context context) {
        // The next step is looked up relative to step 10, whichever of the two steps this view was
        // set up for.
        Intent nextBubbleStepIntent = BubblesStep.STEP_10_BUBBLES_APP_AUTO_SELECT.tryGetIntentForSubsequentStep(context);
        context.startActivity(nextBubbleStepIntent);
    }

    private void storeApps(Context context) {
        LOG.v("Start storing items into db!");
        List<LoadingScreenUiDisplayable> selectedApps = applicationsRv.getSelectedApps();
        LoadingScreenVariant variant = LoadingScreenVariantFactory.getInstance(context).getActiveVariant();
        // Each selected app is written into the active variant, and refresh runs once after all
        // updates.
        for (LoadingScreenUiDisplayable item : selectedApps) {
            variant.updateElement(item);
        }
        variant.refresh();
    }

    public State getState() {
        return state;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        LOG.v("onKey ( " + keyCode + " , " + event + ")");
        // Only back in edit mode is consumed (returns true), and it returns to the curated list.
        // Every other key, and back in any other state, returns false so normal handling
        // continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LOG.v("onKey( KeyEvent.KEYCODE_BACK )");
            if (state == State.SHOW_EDIT_APPS) {
                LOG.d("onKey( KeyEvent.KEYCODE_BACK ) - state == State.SHOW_EDIT_APPS");
                switchState(State.SHOW_CURATED_APPS);
                handled = true;
            }
        }

        return handled;
    }

    private void switchState(State toState) {
        LOG.i("switchState( " + toState + ") old was " + state);
        // The field is set before updateAppList because that method switches on it, and the
        // listener hears of the change only after the views are updated. Switching to NONE updates
        // no views but still notifies.
        this.state = toState;
        updateAppList();
        if (stateChangedListener != null) {
            stateChangedListener.onSelectedAppsViewStateChanged(toState);
        }
    }

    private void updateAppList() {
        switch (state) {
            case SHOW_CURATED_APPS:
                showCuratedAppsState();
                break;
            case SHOW_EDIT_APPS:
                showEditAppsState();
                break;
        }
    }

    private void showCuratedAppsState() {
        LOG.d("showCuratedAppsState()");
        setupCuratedAppsView();
        // showSelectedApps reads the selection from the adapter still on screen, so checkbox
        // changes from edit mode appear in the curated list.
        applicationsRv.showSelectedApps();
    }

    private void setupCuratedAppsView() {
        LOG.v("setupCuratedAppsView()");
        headerTv.setCompoundDrawables(null, null, null, null);
        headerTv.setText(R.string.s1078_bubbles_screen_10_title);

        topMenu.setVisibility(GONE);
        editButtonContainerLL.setVisibility(VISIBLE);
        alwaysCanChangeLaterNoticeTV.setVisibility(VISIBLE);
    }

    private void showEditAppsState() {
        LOG.i("User has started pre-app edit mode.");
        setupEditAppsView();
        applicationsRv.showAppSelection();
    }

    private void setupEditAppsView() {
        alwaysCanChangeLaterNoticeTV.setVisibility(GONE);
        // The arrow is placed left of the title, and the header itself becomes a back button to
        // the curated state.
        headerTv.setCompoundDrawables(createArrow(), null, null, null);
        headerTv.setGravity(Gravity.CENTER_VERTICAL);
        headerTv.setText(R.string.s913_boarding_title_page_8);
        headerTv.setOnClickListener(new StateChangeOnClick(State.SHOW_CURATED_APPS));
        topMenu.setVisibility(VISIBLE);
        editButtonContainerLL.setVisibility(GONE);
    }

    private Drawable createArrow() {
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.i059_arrow_back_24dp);
        DrawableCompat.setTint(DrawableCompat.wrap(arrowDrawable),
                getResources().getColor(R.color.grey_dark_v4));
        // setCompoundDrawables draws a drawable at its own bounds, so without these intrinsic
        // bounds the arrow would have zero size.
        arrowDrawable.setBounds(0, 0,
                arrowDrawable.getIntrinsicWidth(),
                arrowDrawable.getIntrinsicHeight());
        return arrowDrawable;
    }

    /**
     * Enables or disables every listed app of the given category.
     */
    void onToggleSetAppsActiveStateBasedOnCategory(AppCategory category, boolean active) {
        applicationsRv.updateAppSelection(category, active);
    }

    public void startWithCuratedApps() {
        switchState(State.SHOW_CURATED_APPS);
    }

    public void onBackPressed() {
        switchState(State.SHOW_CURATED_APPS);
    }

    @Override
    public void onItemEnabledStateChanged(LoadingScreenUiDisplayable applicationInfo, boolean newState) {
        // The whole list is redrawn for any single change. The menu is kept in step only in edit
        // mode, where it is visible.
        applicationsRv.getAdapter().notifyDataSetChanged();
        if (state == State.SHOW_EDIT_APPS) {
            topMenu.updateSelection(applicationInfo, newState, applicationsRv.getApps());
        }
    }

    public void registerSelectedAppsViewStateChangedListener(SelectedAppsViewStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    private class StateChangeOnClick implements View.OnClickListener {

        /**
         * The target state is captured at creation, so one class serves both the edit button and
         * the header back arrow.
         */
        private final State toState;

        private StateChangeOnClick(State toState) {
            this.toState = toState;
        }

        @Override
        public void onClick(View v) {
            switchState(toState);
        }
    }

    public enum State {
        /**
         * This is the initial state until the first switchState call.
         */
        NONE,
        SHOW_CURATED_APPS,
        SHOW_EDIT_APPS
    }

    public interface SelectedAppsViewStateChangedListener {
        void onSelectedAppsViewStateChanged(State state);
    }
}
