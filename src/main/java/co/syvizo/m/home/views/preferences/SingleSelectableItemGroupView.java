/*
 * Lays out single-select preference items vertically and keeps one registered item selected.
 * registerInGroup makes the group each item's check listener and records an item that is already
 * selected as the current selection. When an item reports a check, onCheck makes it current,
 * forwards the event to the listener set through setOnCheckedListener and then clears every other
 * registered item. createNewPreferenceView only inflates and adds a child, so selection handling
 * covers just the items passed to registerInGroup.
 */
package co.syvizo.m.home.views.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.views.preferences.items.V761_SingleSelectableItemView;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectableItemGroupView extends LinearLayout implements V761_SingleSelectableItemView.OnCheckedListener{

    private static final LLog LOG = LLogImpl.getLogger(SingleSelectableItemGroupView.class);


    /**
     * Placeholder row height for the layout editor. It goes straight into LayoutParams, so it is
     * in pixels, not dp.
     */
    private static final int IS_IN_EDIT_MODE_DUMMY_HEIGHT = 104;
    private LayoutInflater inflate;


    /**
     * Registered items in registration order. registerInGroup refuses duplicates, and
     * deselectAllWithout clears only these items, not every child view.
     */
    private List<V761_SingleSelectableItemView> preferences = new ArrayList<>();
    /**
     * Item that last became selected, either at registration or through onCheck; null until then.
     */
    private V761_SingleSelectableItemView currentSelection;
    private V761_SingleSelectableItemView.OnCheckedListener onCheckedListener;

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

        // isInEditMode is true only in the layout editor, so real screens start with no items and
        // get them added later.
        if(isInEditMode()) {
            for (int i = 0; i < 3; i++) {
                V761_SingleSelectableItemView pref = new V761_SingleSelectableItemView(getContext());
                pref.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IS_IN_EDIT_MODE_DUMMY_HEIGHT));
                addView(pref);
            }
        }
    }

    public void registerInGroup(V761_SingleSelectableItemView singleSelectableItemView) {
        LOG.i("Register pref: " + singleSelectableItemView.getPreferenceId() + " Text: " + singleSelectableItemView.getText());
        if(!preferences.contains(singleSelectableItemView)) {
            singleSelectableItemView.setOnCheckedListener(this);
            preferences.add(singleSelectableItemView);
            // Example: registering A (selected) and then B (selected) clears A and leaves
            // currentSelection at B, so the last selected item wins.
            if(singleSelectableItemView.isSelected()) {
                if(currentSelection != null) {
                    LOG.w("Multiply selection found! Take last selection as single selection." +
                            "(This Group only provides single selectable items!)");
                    deselectAllWithout(singleSelectableItemView);
                }
                currentSelection = singleSelectableItemView;
            }
        } else {
            LOG.w("SingleSelectableItemView: " + singleSelectableItemView.getText() +
                    "[prefID:" + singleSelectableItemView.getPreferenceId() +"] " +
                    "already defined in group! Ignoring this register");
        }
    }

    private void deselectAllWithout(V761_SingleSelectableItemView withoutPref) {
        for (View pref : preferences) {
            if(pref != withoutPref) {
                pref.setSelected(false);
            }
        }
    }

    @Override
    public void onCheck(V761_SingleSelectableItemView pref, int id, boolean value) {
        // Checking the item that is already current keeps it selected and sends nothing to the
        // outer listener.
        if(currentSelection == pref) {
            currentSelection.setSelected(true);
        } else {
            currentSelection = pref;
            // The outer listener hears the change before the other items are cleared. It receives
            // the id and value exactly as the item reported them.
            if (onCheckedListener != null) {
                onCheckedListener.onCheck(pref, id, value);
            }

            deselectAllWithout(pref);
        }
    }

    public void setOnCheckedListener(V761_SingleSelectableItemView.OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }


    public void createNewPreferenceView(int id, int textStringResId, boolean isSelected) {
        createNewPreferenceView(id, getResources().getString(textStringResId), isSelected);
    }

    public void createNewPreferenceView(int id, String text, boolean isSelected) {
        // The group is passed as parent with attachToRoot false, so the layout's params are built
        // for a LinearLayout and addView below does the attaching. The layout root must be a
        // V761_SingleSelectableItemView or the cast fails.
        V761_SingleSelectableItemView pref = (V761_SingleSelectableItemView) inflate.inflate(R.layout.v761_single_selectable_view, this, false);
        pref.setPreferenceId(id);
        pref.setText(text);
        pref.setSelected(isSelected);
        addView(pref);
    }


}
