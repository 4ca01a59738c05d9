/*
 * A layout screen that shows a curated set of apps (SHOW_APPS) or an app-editing mode (EDIT_APPS),
 * then saves the chosen apps when the user continues. startWithCuratedApps prepares the list and
 * enters SHOW_APPS. Once the recycler view reports that it has initialised, the buttons and the
 * back-key handling are wired up. Every switch of state rebuilds the header, the menu and the list
 * content, and tells the registered listener. Continue turns the selected entries into configs,
 * sends an event and saves them in a background task; when the save finishes, the progress dialog
 * closes and the continue listener takes over.
 */
package co.syvizo.m.boarding.bubbles.views.appselect;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategyFactory;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.addons.impl.loading_screen.ui.ItemSaveTask;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.events.BubblesApplicationsEvent;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.loading.views.SelectableAppListItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BubblesSelectAppsView extends RelativeLayout implements SelectableAppListItemViewHolder.OnItemEnabledStateChangedListener, View.OnKeyListener, BubblesRecyclerView.OnInitDoneListener, ItemSaveTask.OnSaveFinishListener {

    private static final LLog LOG = LLogImpl.getLogger(BubblesSelectAppsView.class, true);
    /**
     * A second logger on the same class, used only for the lines that go with view-tracking start
     * and end calls.
     */
    private static final LLog LOG_VIEW_TRACKING = LLogImpl.getLogger(BubblesSelectAppsView.class, true);

    /**
     * The analytics view that is currently being tracked. StateChangeOnClick ends tracking for
     * this value before it replaces it and starts tracking the new one.
     */
    private ActivityIdentifier activityIdentifier = ActivityIdentifier.BUBBLES_APPS;

    private TextView headerTextView;
    private BubblesEditAppsMenuLayout topMenu;
    private TextView canChangeLaterView;
    private LinearLayout editButtonContainer;

    private BubblesRecyclerView appsRecyclerView;

    private View continueBtn;
    private View editBtn;

    private SelectedAppsViewStateChangedListener stateChangedListener;

    private OnContinueListener continueClickListener;

    private ProgressDialog progressDialog;

    /**
     * Starts as NONE. The first switchState call out of NONE starts view tracking, and
     * updateAppList does nothing for NONE.
     */
    private State state = State.NONE;

    public enum State {
        NONE,
        SHOW_APPS,
        EDIT_APPS;
    }

    public BubblesSelectAppsView(Context context) {
        super(context);
    }

    public BubblesSelectAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesSelectAppsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerTextView = ViewGetterUtils.findView(this, R.id.bubbles_select_apps_view_headerTextView, TextView.class);
        topMenu = ViewGetterUtils.findView(this, R.id.bubbles_select_apps_view_bubblesEditAppsMenuLayout, BubblesEditAppsMenuLayout.class);
        topMenu.setMainView(this);
        canChangeLaterView = ViewGetterUtils.findView(this, R.id.bubbles_select_apps_view_changeNoticeTextView, TextView.class);
        editButtonContainer = ViewGetterUtils.findView(this, R.id.bubbles_select_apps_view_editButtonContainer, LinearLayout.class);
        appsRecyclerView = ViewGetterUtils.findView(this, R.id.bubbles_select_apps_view_bubblesRecyclerView, BubblesRecyclerView.class);
        continueBtn = ViewGetterUtils.findView(this, R.id.bubbles_select_apps_view_continueBtn, View.class);
        editBtn = ViewGetterUtils.findView(this, R.id.bubbles_select_apps_view_editAppBtn, View.class);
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

    private View.OnClickListener continueBtnOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            storeApps(context);
        }
    };

    /**
     * Maps each selected entry to its app config, reports how many there are, and saves them on
     * THREAD_POOL_EXECUTOR rather than the serial default. Both buttons are disabled so another
     * tap cannot start a second save while this one runs. The non-cancelable dialog covers the
     * screen until onSaveFinished.
     */
    private void storeApps(Context context) {
        LOG.v("Start storing items into db!");
        List<LoadingScreenAppEntry> selectedApps = appsRecyclerView.getSelectedApps();
        List<LoadingScreenAppConfig> appsToStore = new ArrayList<LoadingScreenAppConfig>();
        for (LoadingScreenAppEntry entry : selectedApps) {
            appsToStore.add(entry.getApp());
        }

        LoadingScreenStrategyFactory loadingScreenStrategyFactory = new LoadingScreenStrategyFactory(context);
        LoadingScreenStrategy loadingScreenStrategy = loadingScreenStrategyFactory.createStrategy();
        new BubblesApplicationsEvent(appsToStore.size(), loadingScreenStrategy).send();

        ItemSaveTask itemSaveTask = new ItemSaveTask(appsToStore, this);
        itemSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        continueBtn.setEnabled(false);
        editBtn.setEnabled(false);
        showProgressDialog();
    }

    @Override
    public void onSaveFinished() {
        cancelProgressDialog();
        continueClickListener.continueClicked(getContext());
    }

    /**
     * Ends tracking of the current view, starts tracking BUBBLES_APPS_EDIT and switches to
     * EDIT_APPS.
     */
    private View.OnClickListener editBtnOnClick = new StateChangeOnClick(State.EDIT_APPS, ActivityIdentifier.BUBBLES_APPS_EDIT);

    private void showProgressDialog() {
        // A new dialog is created only when none exists or the old one is no longer showing, so
        // repeated calls do not stack dialogs.
        if (progressDialog == null || progressDialog.isShowing() == false) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getContext().getString(R.string.activity_loading_screen_apps_selection_menu_refreshBtn_pleaseWaitString));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public State getState() {
        return state;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean consumed = false;

        LOG.v("onKey ( " + keyCode + " , " + event + ")");

        // ============================================================
        //  Key : KeyEvent.KEYCODE_BACK
        // ============================================================
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LOG.v("onKey( KeyEvent.KEYCODE_BACK )");

            if (state == BubblesSelectAppsView.State.EDIT_APPS) {
                LOG.d("onKey( KeyEvent.KEYCODE_BACK ) - state == State.EDIT_APPS");
                switchState(State.SHOW_APPS);
                consumed = true;
            }
        }

        return consumed;
    }

    /**
     * The new state is stored before updateAppList runs, because that method branches on the
     * field. If no listener is registered, the problem is reported through ExceptionHandler
     * instead of being thrown, so the UI change still stands.
     */
    private void switchState(State state) {
        LOG.i("switchState( " + state + ") old was " + this.state);
        // initial state change?
        if (this.state == State.NONE) {
            LOG_VIEW_TRACKING.i("START: activityIdentifier: " + activityIdentifier);
            ViewAnalyticsEvent.get().trackViewStart(activityIdentifier);
        }
        this.state = state;
        updateAppList();
        if (stateChangedListener != null) {
            stateChangedListener.onSelectedAppsViewStateChanged(state);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("stateChangedListener == null"));
        }
    }

    private void updateAppList() {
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

    /**
     * The continue button is brought up to date before the recycler shows the selected apps, so it
     * reflects the current selection when the screen returns from editing.
     */
    private void showCuratedAppsState() {
        LOG.d("showCuratedAppsState()");
        setupCuratedAppsView();
        updateContinueButton();
        appsRecyclerView.showSelectedApps();
    }

    private void updateContinueButton() {
        // Continue is enabled only with at least one selected app. For example, after every app is
        // unselected in edit mode, going back leaves continue disabled.
        if (appsRecyclerView.getSelectedApps().isEmpty()) {
            continueBtn.setEnabled(false);
        } else {
            continueBtn.setEnabled(true);
        }
    }

    private void setupCuratedAppsView() {
        LOG.v("setupCuratedAppsView()");
        // Clears the back arrow that setupEditAppsView puts on the header.
        headerTextView.setCompoundDrawables(null, null, null, null);
        headerTextView.setText(R.string.s1078_bubbles_screen_10_title);
        topMenu.setVisibility(View.GONE);
        editButtonContainer.setVisibility(View.VISIBLE);
        canChangeLaterView.setVisibility(View.VISIBLE);
    }

    private void showEditAppsState() {
        LOG.d("showEditAppsState()");
        setupEditAppsView();
        appsRecyclerView.showAppSelection();
    }

    private void setupEditAppsView() {
        LOG.d("setupEditAppsView()");
        canChangeLaterView.setVisibility(View.GONE);
        // The header shows a tinted back arrow and becomes clickable. A click ends the edit
        // tracking, restarts BUBBLES_APPS tracking and returns to SHOW_APPS.
        headerTextView.setCompoundDrawables(createArrow(), null, null, null);
        headerTextView.setGravity(Gravity.CENTER_VERTICAL);
        headerTextView.setText(R.string.s913_boarding_title_page_8);
        headerTextView.setOnClickListener(new StateChangeOnClick(BubblesSelectAppsView.State.SHOW_APPS, ActivityIdentifier.BUBBLES_APPS));
        topMenu.setVisibility(View.VISIBLE);
        editButtonContainer.setVisibility(View.GONE);
    }

    private Drawable createArrow() {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // intrinsic size here; without them the arrow would not get a usable size.
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_back_24dp);
        Drawable wrapDrawable = DrawableCompat.wrap(arrowDrawable);
        DrawableCompat.setTint(wrapDrawable, getResources().getColor(R.color.grey_dark_v4));
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        return arrowDrawable;
    }

    /**
     * Passes a category and the wanted active state on to the recycler, which applies them to the
     * app selection.
     */
    void onToggleSetAppsActiveStateBasedOnCategory(AppCategory category, boolean activeState) {
        appsRecyclerView.updateAppSelection(category, activeState);
    }

    /**
     * Entry point after inflation. It prepares the list and then enters SHOW_APPS, which also
     * starts view tracking because the state is still NONE.
     */
    public void startWithCuratedApps() {
        initViewBehavior();
        switchState(State.SHOW_APPS);
    }

    private void initViewBehavior() {
        // Only the CHOICE_ADJUST step attaches this view as the item listener and starts the
        // recycler's initialisation from here. In any other step nothing is set up by this method,
        // and the state switch that follows still runs. isInEditMode keeps the layout preview from
        // touching app data.
        switch (BubblesPreferences.getCurrentStep()) {
            case CHOICE_ADJUST:
                if (isInEditMode() == false) {
                    appsRecyclerView.setAppStateChangeListener(this);
                    appsRecyclerView.init(this);
                }
                setupCuratedAppsView();
                break;
            default:
                break;

        }
    }

    public boolean onBackPressed() {
        // ============================================================
        //  Back is when:  Edit Apps
        // ============================================================
        if (getState() != State.SHOW_APPS) {
            switchState(State.SHOW_APPS);
            return true;
        }
        return false;
    }

    @Override
    public void onItemEnabledStateChanged(LoadingScreenAppEntry applicationInfo, boolean stateNew) {

        appsRecyclerView.getAdapter().notifyDataSetChanged();

        if (state == State.EDIT_APPS) {
            topMenu.updateSelection(applicationInfo, stateNew, appsRecyclerView.getApps());
        }
    }

    public void registerSelectedAppsViewStateChangedListener(SelectedAppsViewStateChangedListener stateChangedListener) {
        this.stateChangedListener = stateChangedListener;
    }

    public interface SelectedAppsViewStateChangedListener {
        void onSelectedAppsViewStateChanged(State state);
    }

    /**
     * Moves tracking from one view to another before it changes state. Because the state is
     * normally no longer NONE at that point, switchState does not start tracking a second time.
     */
    private class StateChangeOnClick implements OnClickListener {

        private final State toState;
        private final ActivityIdentifier identifier;

        private StateChangeOnClick(State toState, ActivityIdentifier identifier) {

            this.toState = toState;
            this.identifier = identifier;
        }

        @Override
        public void onClick(View v) {
            LOG_VIEW_TRACKING.i("END: activityIdentifier: " + String.valueOf(activityIdentifier));
            ViewAnalyticsEvent.get().trackViewEnd(activityIdentifier);

            activityIdentifier = identifier;

            LOG_VIEW_TRACKING.i("START: activityIdentifier: " + String.valueOf(activityIdentifier));
            ViewAnalyticsEvent.get().trackViewStart(activityIdentifier);

            switchState(toState);
        }
    }

    /**
     * Receives control once the selected apps have been saved.
     */
    public void setContinueClickListener(OnContinueListener continueClickListener) {
        this.continueClickListener = continueClickListener;
    }

    public interface OnContinueListener {
        void continueClicked(Context caller);
    }

}
