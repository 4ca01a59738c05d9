/*
 * A vertical list that keeps exactly one of its EnumSelectorView children selected, like a radio
 * group keyed by integer ids. Each child calls registerInGroup when it is attached, which makes
 * this group the child's OnCheckedListener; a click then comes back through onCheck, which records
 * currentSelection, forwards the event to the outside listener and clears every other child.
 * select(int) changes the selection from code without notifying anyone. createVerticalItem needs
 * the inflater, which is only assigned in onFinishInflate, so that must have run first.
 */
package co.syvizo.m.ui.radio;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class EnumSelectorGroupView extends LinearLayout implements EnumSelectorView.OnCheckedListener {

    private static final LLog LOG = LLogImpl.getLogger(EnumSelectorGroupView.class, true);

    /**
     * Pixel height of each placeholder row added for the layout editor preview.
     */
    private static final int IS_IN_EDIT_MODE_DUMMY_HEIGHT = 104;

    /**
     * Children in registration order; registerInGroup refuses a view already in the list, so each
     * view appears once.
     */
    private List<EnumSelectorView> preferences = new ArrayList<EnumSelectorView>();

    /** Cache */
    private EnumSelectorView currentSelection;
    /**
     * Receives the onCheck calls this group forwards from its children.
     */
    private EnumSelectorView.OnCheckedListener onCheckedListener;

    /** ViewInflater */
    private LayoutInflater inflate;


    public EnumSelectorGroupView(Context context) {
        super(context);
    }

    public EnumSelectorGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnumSelectorGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares by reference, so only the exact view instance passed in keeps its selected state.
     */
    private void deselectAllExcept(EnumSelectorView exceptPreferenceView) {
        for (EnumSelectorView preferenceView : preferences) {
            if (preferenceView != exceptPreferenceView) {
                preferenceView.setSelected(false);
            }
        }
    }

    public void createVerticalItem(int enumId, @StringRes int titleRes, boolean selected)
    {
        String title = getResources().getString(titleRes);
        this.createVerticalItem(enumId, title, selected);
    }

    /**
     * Inflated with attachToRoot false so the row layout's params are built for this parent, then
     * added explicitly; the row joins the group later, when attachment triggers registerInGroup.
     */
    public void createVerticalItem(int enumId, String title, boolean selected)
    {
        EnumSelectorView enumSingleSelectorView = (EnumSelectorView) inflate.inflate(R.layout.enum_selector, this, false);
        enumSingleSelectorView.setEnumId(enumId);
        enumSingleSelectorView.setText(title);
        enumSingleSelectorView.setSelected(selected);
        this.addView(enumSingleSelectorView);
    }


    @Override
    public void onCheck(EnumSelectorView current, int checkId, boolean isSelected) {

        // A tap on the current selection has already toggled it off in the child, so it is
        // switched back on and nothing is forwarded; a selected row cannot be cleared by tapping
        // it.
        if (currentSelection == current) {
            currentSelection.setSelected(true);
            return;
        } else {
            currentSelection = current;
        }

        // The listener is called before the other rows are cleared, so during the callback the
        // previous row is still marked selected.
        if (onCheckedListener != null) {
            onCheckedListener.onCheck(current, checkId, isSelected);
        } else {
            LOG.w("onCheckedListener == null");
            ExceptionHandler.logAndSendException(new WarnException());
        }

        deselectAllExcept(current);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        /* dependencies */
        this.inflate = LayoutInflater.from(getContext());

        /* function */
        this.setOrientation(VERTICAL);

        // In the editor preview, three blank rows of fixed height stand in for real content.
        if (this.isInEditMode()) {
            for (int loop = 0; loop < 3; loop++) {
                EnumSelectorView selectFilterView = new EnumSelectorView(this.getContext());
                selectFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IS_IN_EDIT_MODE_DUMMY_HEIGHT));
                this.addView(selectFilterView);
            }
        }
    }

    public void registerInGroup(EnumSelectorView preferenceView) {
        LOG.i("registerInGroup" + preferenceView);

        // A view that is attached a second time calls this again; the duplicate is reported and
        // otherwise ignored.
        if (! preferences.contains(preferenceView)) {
            preferenceView.setOnCheckedListener(this);

            preferences.add(preferenceView);
            if (preferenceView.isSelected()) {
                // A second pre-selected view is reported and the earlier ones are cleared, so the
                // latest registered pre-selected view wins.
                if (this.currentSelection != null) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("multiple selections"));
                    deselectAllExcept(preferenceView);
                }

                this.currentSelection = preferenceView;
            }
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Already registered"));
        }
    }

    /**
     * An unknown id changes nothing. A match is not reported to the listener and becomes
     * currentSelection.
     */
    public void select(int checkId) {
        for (EnumSelectorView preferenceView : preferences) {
            // Stops at the first view with this id, so later rows sharing the id are only cleared.
            if (preferenceView.getPreferenceId() == checkId) {
                preferenceView.setSelected(true);
                deselectAllExcept(preferenceView);
                currentSelection = preferenceView;
                break;
            }
        }
    }

    public void setOnCheckedListener(EnumSelectorView.OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }
}
