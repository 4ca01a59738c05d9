/*
 * Keeps a vertical list of single-selectable items so that at most one registered item stays
 * selected. Items join through registerInGroup, which makes the group their check listener and
 * records an item that arrives already selected as currentSelection. When an item reports a check,
 * onCheck moves currentSelection to it, forwards the event to the outer listener set with
 * setOnCheckedListener, and then clears every other registered item. createNewPreferenceView only
 * inflates, fills and adds a child view, and deselection reaches only items held in the
 * preferences list.
 */
package co.syvizo.modules.home.views.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.home.views.preferences.items.V761_SingleSelectableItemView;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectableItemGroupView extends LinearLayout implements V761_SingleSelectableItemView.OnCheckedListener {

    private static final LLog LOG = LLog.getLogger(SingleSelectableItemGroupView.class);

    /**
     * Height in pixels, because LayoutParams take pixel sizes, for each placeholder item drawn in
     * the layout editor.
     */
    private static final int IS_IN_EDIT_MODE_DUMMY_HEIGHT = 104;

    /**
     * Registered items in registration order; deselectAllWithout walks this list, not the child
     * views.
     */
    private List<V761_SingleSelectableItemView> preferences = new ArrayList<V761_SingleSelectableItemView>();
    private V761_SingleSelectableItemView.OnCheckedListener onCheckedListener;

    /**
     * The item the group treats as selected; it stays null until a selected item registers or an
     * item reports a check.
     */
    private V761_SingleSelectableItemView currentSelection;
    private LayoutInflater inflate;

    public SingleSelectableItemGroupView(Context context) {
        super(context);
        init();
    }

    public SingleSelectableItemGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleSelectableItemGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SingleSelectableItemGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.inflate = LayoutInflater.from(getContext());
        this.setOrientation(LinearLayout.VERTICAL);

        // Only in the layout editor do three placeholder items give the preview some content.
        if (this.isInEditMode()) {
            for (int i = 0; i < 3; i++) {
                V761_SingleSelectableItemView pref = new V761_SingleSelectableItemView(getContext());
                pref.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IS_IN_EDIT_MODE_DUMMY_HEIGHT));
                this.addView(pref);
            }
        }
    }

    public void registerInGroup(V761_SingleSelectableItemView singleSelectableItemView) {
        LOG.i("Register pref: " + singleSelectableItemView.getPreferenceId() + " Text: " + singleSelectableItemView.getText());

        // contains uses equals, so registering the same view again is logged and ignored instead
        // of wiring it up twice.
        if (preferences.contains(singleSelectableItemView) == false) {
            singleSelectableItemView.setOnCheckedListener(this);
            preferences.add(singleSelectableItemView);

            if (singleSelectableItemView.isSelected()) {
                // only one item should be selected here; if more are, the last selected one is taken
                if (currentSelection != null) {
                    LOG.w("Multiply selection found! Take last selection as single selection.(This Group only provides single selectable items!)");
                    deselectAllWithout(singleSelectableItemView);
                }

                currentSelection = singleSelectableItemView;
            }

        }
        else {
            LOG.w("SingleSelectableItemView: " + singleSelectableItemView.getText() + "[prefID:" + singleSelectableItemView.getPreferenceId() + "] already defined in group! Ignoring this register");
        }
    }

    private void deselectAllWithout(V761_SingleSelectableItemView withoutPref) {
        for (View pref : preferences) {
            if (pref != withoutPref) {
                pref.setSelected(false);
            }
        }
    }

    @Override
    public void onCheck(V761_SingleSelectableItemView pref, int id, boolean value) {
        // Checking the item that is already selected only selects it again, so a tap never leaves
        // the group empty and the outer listener is not called again.
        if (currentSelection == pref) {
            currentSelection.setSelected(true);
        }
        else {
            currentSelection = pref;

            // The outer listener hears about the new selection before the other items are cleared.
            if (this.onCheckedListener != null) {
                onCheckedListener.onCheck(pref, id, value);
            }

            deselectAllWithout(pref);
        }
    }

    public void setOnCheckedListener(V761_SingleSelectableItemView.OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void createNewPreferenceView(int id, int textStringResId, boolean isSelected) {
        createNewPreferenceView(id, getResources().getString(textStringResId), isSelected);
    }

    public void createNewPreferenceView(int id, String text, boolean isSelected) {
        // With attachToRoot false, inflate returns the item itself rather than the parent, which
        // the cast needs; addView then attaches it.
        V761_SingleSelectableItemView pref = (V761_SingleSelectableItemView) inflate.inflate(R.layout.v761_single_selectable_view, this, false);

        pref.setPreferenceId(id);
        pref.setText(text);
        pref.setSelected(isSelected);
        this.addView(pref);
    }
}
