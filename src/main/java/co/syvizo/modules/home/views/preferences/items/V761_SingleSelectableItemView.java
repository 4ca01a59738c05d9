/*
 * A text row that can be toggled. A click flips the view's selected state and reports the new
 * state, with the stored preference id, to an optional OnCheckedListener. When attached directly
 * under a SingleSelectableItemGroupView, the row passes itself to that group's registerInGroup.
 * Text can be set before or after inflation: setText always stores it, and onFinishInflate replays
 * the stored text once the TextView has been found.
 */
package co.syvizo.modules.home.views.preferences.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.home.views.preferences.SingleSelectableItemGroupView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V761_SingleSelectableItemView extends RelativeLayout {
    private static final LLog LOG = LLog.getLogger(V761_SingleSelectableItemView.class);

    // View references
    private TextView textView;

    // Model
    private String text;
    /**
     * -1 is what the listener receives as the id when setPreferenceId was never called.
     */
    private int id = -1;

    // Selection handling
    private OnCheckedListener listener;

    public V761_SingleSelectableItemView(Context context) {
        super(context);
    }

    public V761_SingleSelectableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V761_SingleSelectableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this lookup textView is null, so earlier setText calls only store the text.
        textView = ViewGetterUtils.findView(this, R.id.view_uyb_checked_text_view_text, TextView.class);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle uses View's own selected flag, so a second click deselects a selected
                // row; the row itself never clears other rows.
                V761_SingleSelectableItemView.this.setSelected(!V761_SingleSelectableItemView.this.isSelected());

                if (V761_SingleSelectableItemView.this.listener != null) {
                    // The listener gets the state after the toggle, so true means this click
                    // selected the row. id is read at click time, so a later setPreferenceId still
                    // takes effect.
                    V761_SingleSelectableItemView.this.listener.onCheck(V761_SingleSelectableItemView.this, id, V761_SingleSelectableItemView.this.isSelected());
                }
            }
        });

        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = this.getParent();

        // Only the direct parent is checked; a row nested deeper inside a group is not registered.
        if (parent instanceof SingleSelectableItemGroupView) {
            LOG.i("Found SingleSelectableItemGroupView as parent, register in group now.");
            ((SingleSelectableItemGroupView) parent).registerInGroup(this);
        } else {
            LOG.i("No SingleSelectableItemGroupView as parent found, nothing to register.");
        }
    }

    /**
     * Replays text stored by setText calls made before inflation, now that textView exists.
     */
    private void initViews() {
        // Do I call onFinishedInflate before my properties are set or viceversa?
        setText(text);
    }

    // Text

    public void setText(String text) {
        // A null text is stored but leaves the TextView showing whatever it had before.
        if (textView != null && text != null) {
            textView.setText(text);
        }

        this.text = text;
    }

    public void setText(int textResId) {
        // getString throws Resources.NotFoundException for an id that is not a string resource.
        setText(getResources().getString(textResId));
    }

    public String getText() {
        return text;
    }

    // Selection

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public void setPreferenceId(int id) {
        this.id = id;
    }

    public int getPreferenceId() {
        return id;
    }

    // Interfaces

    public interface OnCheckedListener {
        public void onCheck(V761_SingleSelectableItemView view, int id,  boolean isChecked);
    }
}
