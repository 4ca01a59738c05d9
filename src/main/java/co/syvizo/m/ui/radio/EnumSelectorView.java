/*
 * A clickable row that shows a text label and carries an integer enumId and a selected state. When
 * attached, it registers with its EnumSelectorGroupView parent, which becomes its listener. A
 * click toggles the selected state and, if a listener is set, posts the notification to the view's
 * message queue. The label is stored in a field, so text set before the row's TextView has been
 * found is applied in onFinishInflate.
 */
package co.syvizo.m.ui.radio;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.ViewGetterUtils;

public class EnumSelectorView  extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(EnumSelectorView.class, true);

    private TextView textView;
    private OnCheckedListener listener;

    private String text;
    /**
     * Stays -1 until setEnumId is called; this is the id returned by getPreferenceId and passed to
     * the listener.
     */
    private int enumId = -1;


    public EnumSelectorView(Context context) {
        super(context);
    }

    public EnumSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnumSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Posting runs the callback after the click handler has returned, and listener and
     * isSelected() are read at run time, not when it is posted.
     */
    private void informListener() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCheck(EnumSelectorView.this, enumId, isSelected());
            }
        });
    }

    private void initViews() {
        setText(text);
    }

    public int getPreferenceId() {
        return enumId;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        // With any other parent, or none, the row never registers, so its clicks reach no group.
        if (parent instanceof EnumSelectorGroupView) {
            LOG.i("Found SingleSelectableItemGroupView as parent, register in group now.");
            ((EnumSelectorGroupView) parent).registerInGroup(this);
        } else {
            LOG.e("Wrong parent: " + parent);
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The text view is part of the inflated children, so it can only be found once inflation
        // is finished.
        this.textView = ViewGetterUtils.findView(this, R.id.view_uyb_checked_text_view_text, TextView.class);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled before the listener hears of it; the group may switch it
                // straight back on.
                setSelected(!isSelected());
                if (listener != null) {
                    informListener();
                }
            }
        });

        // Pushes any text stored before textView existed.
        initViews();
    }

    public void setEnumId(int id) {
        this.enumId = id;
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public void setText(@StringRes int textId) {
        String text = getResources().getString(textId);
        this.setText(text);
    }

    /**
     * A null text is not pushed to the TextView but still replaces the stored text.
     */
    public void setText(String text) {
        if (textView != null && text != null) {
            textView.setText(text);
        }

        this.text = text;
    }

    @Override
    public String toString() {
        UybStringBuilder result = UybStringBuilder.autoNewlines();

        result.first("EnumSelectorView");
        result.append("text", text);
        result.append("enumId", enumId);

        return result.toString();
    }

    public interface OnCheckedListener {

        void onCheck(EnumSelectorView preferenceView, int enumId, boolean isSelected);

    }
}
