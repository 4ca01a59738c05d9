/*
 * Offers checkbox rows for the loading-screen and lock-screen add-ons, installs what was picked
 * and routes to the next onboarding step when continue is pressed. Taps on a row container toggle
 * its checkbox and then go through the same callback as direct checkbox taps. That callback only
 * ever enables continue. After inflation the combined row is hidden and continue is already
 * enabled, so continue can be pressed with nothing checked. setParentActivity must be called
 * before continue, because the lock-only and no-selection routes finish that activity.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import co.syvizo.m.boarding.bubbles.activities.BubblesAddOnTutorialActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesChoiceActivity;
import co.syvizo.m.boarding.bubbles.events.BubblesNoManEvent;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.lockscreen.tutorial.LockScreenTutorialControl;
import co.syvizo.m.ui.UybMaterialCheckboxView;

import java.util.ArrayList;
import java.util.List;

public class BubblesChoiceView extends LinearLayout implements UybMaterialCheckboxView.OnCheckBoxClickedListener, View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(BubblesChoiceView.class, true);

    /* **************************************************************************************
     *   UI Elements
     */

    private TextView bothHeader;
    private TextView bothHeaderExtra;
    private TextView loadingHeader;
    private TextView lockHeader;
    private TextView bothText;
    private TextView loadingText;
    private TextView lockText;

    private View bothContainer;
    private View loadingScreenContainer;
    private View lockscreenContainer;

    private UybMaterialCheckboxView bothCheckbox;
    private UybMaterialCheckboxView loadingCheckbox;
    private UybMaterialCheckboxView lockCheckbox;

    private View continueButton;
    private BubblesChoiceActivity parentActivity;


    /**
     * Holds the both, loading and lock checkboxes in that order after onFinishInflate; the group
     * helpers near the end of the class iterate it.
     */
    private List<UybMaterialCheckboxView> checkboxGroup = new ArrayList<>();

    /* **************************************************************************************
     *   Lifecycle
     */

    public BubblesChoiceView(Context context) {
        super(context);
    }

    public BubblesChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bothHeader = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_bothHeader, TextView.class);
        bothHeaderExtra = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_bothHeaderExtra, TextView.class);
        loadingHeader = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_loadingHeader, TextView.class);
        lockHeader = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_lockscreenHeader, TextView.class);
        bothText = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_bothText, TextView.class);
        loadingText = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_loadingText, TextView.class);
        lockText = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_lockText, TextView.class);

        bothContainer = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_bothContainer, View.class);
        loadingScreenContainer = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_loadingScreenContainer, View.class);
        lockscreenContainer = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_lockscreenContainer, View.class);

        bothCheckbox = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_bothCheckbox, UybMaterialCheckboxView.class);
        loadingCheckbox = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_loadingCheckbox, UybMaterialCheckboxView.class);
        lockCheckbox = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_lockCheckbox, UybMaterialCheckboxView.class);

        continueButton = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_continueButton, View.class);
        continueButton.setOnClickListener(this);
        continueButton.setEnabled(false);

        /* Checkbox click Listener */
        bothCheckbox.setOnCheckBoxClickedListener(this);
        loadingCheckbox.setOnCheckBoxClickedListener(this);
        lockCheckbox.setOnCheckBoxClickedListener(this);

        /* Root Click Listener */
        bothContainer.setOnClickListener(this);
        loadingScreenContainer.setOnClickListener(this);
        lockscreenContainer.setOnClickListener(this);

        checkboxGroup.add(bothCheckbox);
        checkboxGroup.add(loadingCheckbox);
        checkboxGroup.add(lockCheckbox);


        LOG.i("NON_DORMANT_INSTALL == false | Allow non checked state");
        // This overrides the disable a few lines above, so continue works with no box checked and
        // then leads to the no-selection route.
        continueButton.setEnabled(true);
        bothContainer.setVisibility(GONE);

        // The dormant header texts replace the layout's headers for the loading and lock rows.
        loadingHeader.setText(R.string.bubbles_choice_view_dormant_loadingHeader);
        loadingText.setText(R.string.bubbles_choice_view_loadingText);

        lockHeader.setText(R.string.bubbles_choice_view_dormant_lockHeader);
        lockText.setText(R.string.bubbles_choice_view_lockscreenText);


    }

    /* **************************************************************************************
     * #UserInput
     */

    @Override
    public void onClick(View v) {
        // The checks are independent ifs on view ids; a container tap toggles its matching
        // checkbox, and only the continue button evaluates the selection.
        if (v.getId() == bothContainer.getId()) {
            clickCheckbox(bothCheckbox);
        }

        if (v.getId() == loadingScreenContainer.getId()) {
            clickCheckbox(loadingCheckbox);
        }

        if (v.getId() == lockscreenContainer.getId()) {
            clickCheckbox(lockCheckbox);
        }

        if (v.getId() == continueButton.getId()) {
            adjustSelectionGotToNextStep();
        }
    }

    public void show() {
        this.setVisibility(VISIBLE);

    }

    private void adjustSelectionGotToNextStep() {
        // When the combined box is checked, both add-ons are installed and app selection starts;
        // none of the single-box checks below run.
        if (bothCheckbox.isChecked()) {
            LOG.v("bothCheckbox.isChecked()");
            install(AddOnIdentifier.LOAD);
            install(AddOnIdentifier.LOCK);
            BoardingAnalyticsEvent.get().logSelection(Selected.Both);

            startAppSelection();
        } else {
            // The lock add-on is installed and logged here whenever lock is checked, before the
            // route is chosen below.
            if (lockCheckbox.isChecked()) {
                LOG.v("lockCheckbox.isChecked()");
                install(AddOnIdentifier.LOCK);
                BoardingAnalyticsEvent.get().logSelection(Selected.Lock);
            }

            // Loading takes priority for routing: with lock and loading both checked, LOCK then
            // LOAD are installed, Lock and Loading are both logged, and app selection starts
            // instead of the lock tutorial.
            if (loadingCheckbox.isChecked()) {
                LOG.v("loadingCheckbox.isChecked()");
                install(AddOnIdentifier.LOAD);
                BoardingAnalyticsEvent.get().logSelection(Selected.Loading);
                startAppSelection();

            } else if (lockCheckbox.isChecked()) {

                LOG.v("lockCheckbox.isChecked() (AND loading not)");
                // Lock only: the lock screen tutorial starts and finishAffinity closes the choice
                // activity and those below it with the same affinity in its task.
                LockScreenTutorialControl.start(getContext());
                parentActivity.finishAffinity();

            } else {
                LOG.d("NON_DORMANT_INSTALL == false, show add on tutorial");
                BoardingAnalyticsEvent.get().logSelection(Selected.None);
                // This branch is reached only when neither box is checked, so the event is sent
                // with false, false.
                new BubblesNoManEvent(lockCheckbox.isChecked(), loadingCheckbox.isChecked()).send();
                BubblesAddOnTutorialActivity.start(getContext());
                // Only the choice activity is finished here, unlike the lock-only route, which
                // uses finishAffinity.
                parentActivity.finish();
            }
        }
    }


    private void uninstall(AddOnIdentifier addOnIdentifier) {
        AddOnFactory.getAddOnByIdentifier(addOnIdentifier).uninstall(getContext());
    }

    private void install(AddOnIdentifier addOnIdentifier) {
        AddOnFactory.getAddOnByIdentifier(addOnIdentifier).installFromBubbles();
    }

    private void startAppSelection() {
        // The next step comes from BubblesStep.CHOICE_ADJUST; this activity is not finished on
        // this route.
        Intent nextBubbleStepIntent = BubblesStep.CHOICE_ADJUST.getIntent(getContext());
        getContext().startActivity(nextBubbleStepIntent);
    }

    /**
     * Toggles the box and then calls the same callback a direct checkbox tap fires, so both kinds
     * of input end in the same handler.
     */
    private void clickCheckbox(UybMaterialCheckboxView checkbox) {
        checkbox.setChecked(!checkbox.isChecked());
        this.onCheckBoxClicked(checkbox, checkbox.isChecked());
    }

    @Override
    public void onCheckBoxClicked(View v, boolean checked) {
        checkboxChecked(v);
    }


    /** @param checkBoxLinearLayout the view which has been clicked */
    private void checkboxChecked(View checkBoxLinearLayout) {
        // The clicked view is ignored; any toggle, on or off, enables continue.
        continueButton.setEnabled(true);
    }

    public void setParentActivity(BubblesChoiceActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Compares by reference, so only the exact view passed in keeps its checked state and every
     * other box in the group is cleared.
     */
    private void uncheckAllCheckboxesExpect(View checkBoxLinearLayout) {
        for (UybMaterialCheckboxView checkboxView : checkboxGroup) {
            if (checkboxView != checkBoxLinearLayout) {
                checkboxView.setChecked(false);
            }
        }
    }

    private boolean isSingleCheckboxChecked() {
        // Returns true as soon as any box in the group is checked, so it is true for one or more
        // checked boxes and false only when none is.
        for (UybMaterialCheckboxView checkboxLinearLayout : checkboxGroup) {
            if (checkboxLinearLayout.isChecked()) return true;
        }

        return false;
    }



    /**
     * Values passed to logSelection; one continue press can log both Lock and Loading.
     */
    public enum Selected {
        Both, Loading, Lock, None;
    }
}
