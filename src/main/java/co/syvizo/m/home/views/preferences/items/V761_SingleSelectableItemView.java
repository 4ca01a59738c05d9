/*
 * A selectable text row that flips its own selected state when clicked and reports the new state,
 * together with its preference id, to an OnCheckedListener. Text set before inflation is kept in a
 * field and applied in onFinishInflate once the TextView has been found. When attached to a
 * window, the row registers itself with its parent if that parent is a
 * SingleSelectableItemGroupView.
 */
package co.syvizo.m.home.views.preferences.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.views.preferences.SingleSelectableItemGroupView;

public class V761_SingleSelectableItemView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(V761_SingleSelectableItemView.class);

    private TextView textView;
    private String text;
    private OnCheckedListener listener;
    /**
     * Stays -1 until setPreferenceId is called, and the listener receives it unchanged.
     */
    private int id = -1;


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
        textView = ViewGetterUtils.findView(this, R.id.view_uyb_checked_text_view_text, TextView.class);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so isSelected() in the callback is the state after
                // the click.
                setSelected(!isSelected());

                if (listener != null) {
                    listener.onCheck(V761_SingleSelectableItemView.this, id, isSelected());
                }
            }
        });

        initViews();
    }

    private void initViews() {
        setText(text);
    }

    public void setText(String text) {
        // Before inflation textView is null, so the text is only stored and initViews applies it
        // later; a null text leaves the shown text as it is but clears the stored field.
        if (textView != null && text != null) textView.setText(text);
        this.text = text;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only the immediate parent is checked, so a row nested deeper inside a group is not
        // registered.
        ViewParent parent = getParent();
        if (parent instanceof SingleSelectableItemGroupView) {
            LOG.i("Found SingleSelectableItemGroupView as parent, register in group now.");
            SingleSelectableItemGroupView singleSelectableItemGroupView = (SingleSelectableItemGroupView) parent;
            singleSelectableItemGroupView.registerInGroup(this);
        }
        else {
            LOG.i("No SingleSelectableItemGroupView as parent found, nothing to register.");
        }
    }

    public String getText() {
        return text;
    }

    /**
     * The resource is resolved at once, so getText later returns the resolved string rather than
     * the id.
     */
    public void setText(int textResId) {
        setText(getResources().getString(textResId));
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public int getPreferenceId() {
        return id;
    }

    public void setPreferenceId(int id) {
        this.id = id;
    }

    public interface OnCheckedListener {
        void onCheck(V761_SingleSelectableItemView checkedItem, int id, boolean isChecked);
    }
}
