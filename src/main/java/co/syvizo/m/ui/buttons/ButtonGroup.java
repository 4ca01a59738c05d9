/*
 * Builds plain Android buttons and keeps them in creation order in the list itself. Depending on
 * the constructor, each new button is also added straight into a LinearLayout, reaches a ListView
 * through a ButtonGroupAdapter, or is only kept in the list. The layout params match the parent
 * type so the buttons can be laid out there. Padding affects only buttons created after it is set.
 */
package co.syvizo.m.ui.buttons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.syvizo.m.alg.ui_items.UiPadding;

import java.util.ArrayList;

public class ButtonGroup extends ArrayList<Button> {

    public interface Callback {
        void onClick(Enum which);
    }

    private final Context context;
    private final ViewGroup.LayoutParams params;
    private final LinearLayout linearLayout;
    private ButtonGroupAdapter adapter;
    private UiPadding padding;

    /**
     * For a ListView the buttons are not added as children; they reach the list only through the
     * adapter from toAdapter.
     */
    public ButtonGroup(ListView parent) {
        context = parent.getContext();
        this.params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout = null;
    }

    public ButtonGroup(LinearLayout parent) {
        context = parent.getContext();
        this.params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout = parent;
    }

    /**
     * Only buttons created after this call get the padding; earlier ones keep theirs.
     */
    public ButtonGroup set(UiPadding padding) {
        this.padding = padding;
        return this;
    }

    public ButtonGroup(Context context) {
        this.context = context;
        this.params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout = null;
    }

    public ButtonGroup createButton(String text, View.OnClickListener onClickListener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onClickListener);
        button.setFocusable(false);
        if (padding != null) {
            padding.setForView(button);
        }
        button.setLayoutParams(params);
        this.add(button);
        // Lets an attached list refresh to include the new button.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (linearLayout != null) {
            linearLayout.addView(button);
        }
        return this;

    }

    public <T extends Enum<T>> ButtonGroup forEnum(Enum<T>[] values, final Callback callback) {
        // Each listener captures its own enum value, so a click reports the constant whose name is
        // on the button.
        for (final Enum value : values) {
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(value);
                }
            };

            String text = value.name();
            createButton(text, onClickListener);
        }

        return this;
    }

    public ButtonGroupAdapter toAdapter() {
        // Replaces any earlier adapter; only the newest one is notified of new buttons.
        adapter = new ButtonGroupAdapter(this);
        return adapter;
    }

    public static ButtonGroup createAndAttach(ListView listView) {
        ButtonGroup buttonGroup = new ButtonGroup(listView);

        listView.setAdapter(buttonGroup.toAdapter());

        return buttonGroup;
    }

    public static ButtonGroup createAndFill(LinearLayout linearLayout) {
        // Returns an empty group; buttons created on it afterwards go into the layout.
        ButtonGroup buttonGroup = new ButtonGroup(linearLayout);
        return buttonGroup;
    }
}
