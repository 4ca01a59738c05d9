/*
 * Keeps a list of Buttons built in code and mirrors each new one into its host: a LinearLayout
 * that receives the button, or a ListView whose adapter it notifies. Each constructor fixes the
 * LayoutParams subtype that suits its host, and all buttons share that one params object. Padding
 * given through set() applies only to buttons created afterwards. forEnum creates one button per
 * enum constant, labelled with its name, and each button reports its constant to a single
 * callback.
 */
package co.syvizo.a.ui.buttons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.syvizo.alg.ui_items.UiPadding;

import java.util.ArrayList;

//@formatter:off
public class ButtonGroup extends ArrayList<Button> {
    private final Context context;
    private final LinearLayout linearLayout;
    private final ViewGroup.LayoutParams params;

    private UiPadding padding;
    private ButtonGroupAdapter adapter;

    public ButtonGroup(ListView lv) {
        this.context = lv.getContext();
        // Uses AbsListView params, the kind a list row needs. No layout is kept, so buttons reach
        // the list only through the adapter from toAdapter().
        this.params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.linearLayout = null;
    }

    public ButtonGroup(LinearLayout layout) {
        this.context = layout.getContext();
        this.params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.linearLayout = layout;
    }

    /**
     * Must be called before createButton to take effect; returns this for chaining.
     */
    public ButtonGroup set(UiPadding padding) {
        this.padding = padding;
        return this;
    }

    public ButtonGroup(Context context) {
        this.context = context;
        this.params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.linearLayout = null;
    }

    public ButtonGroup createButton(String keyName, View.OnClickListener callback) {
        Button newButton = new Button(context);
        newButton.setText(keyName);
        newButton.setOnClickListener(callback);
        // Not focusable, so a button placed in a ListView row does not take focus away from the
        // list.
        newButton.setFocusable(false);
        if (padding != null) {
            padding.setForView(newButton);
        }
        newButton.setLayoutParams(params);
        this.add(newButton);
        // The adapter exists only after toAdapter(); notifying it lets an attached list pick up
        // the new item.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (linearLayout != null) {
            linearLayout.addView(newButton);
        }

        return this;
    }

    public <T extends Enum<T>> ButtonGroup forEnum(Enum<T>[] enumValues, final Callback callback) {
        // Each listener captures its own constant, so the callback receives the constant of the
        // button that was pressed. The button text is name(), not toString().
        for (final Enum<T> enumVal : enumValues) {
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(enumVal);
                }
            };
            String key = enumVal.name();
            createButton(key, l);
        }
        return this;
    }

    public ButtonGroupAdapter toAdapter() {
        this.adapter = new ButtonGroupAdapter(this);
        return adapter;
    }

    public static ButtonGroup createAndAttach(ListView lv) {
        ButtonGroup group = new ButtonGroup(lv);
        // The adapter is set before any button exists, so later createButton calls reach the list
        // through notifyDataSetChanged.
        lv.setAdapter(group.toAdapter());
        return group;
    }

    public static ButtonGroup createAndFill(LinearLayout layout) {
        // Buttons appear in the layout as they are created, in creation order.
        ButtonGroup group = new ButtonGroup(layout);
        return group;
    }

    public static interface Callback {
        void onClick(Enum chosen);
    }

}
// @formatter:on
