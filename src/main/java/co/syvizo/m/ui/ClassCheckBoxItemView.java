/*
 * A checkable row for a pending class: a circle icon loaded from a URL, a title, an owner line and
 * a material checkbox. bind fills it from a PendingSemperClass and formats the owner into a string
 * resource, using "-" when the owner is missing. Tapping the row toggles the inner checkbox, which
 * holds the only checked state, and then reports the new state to the listener. Child views are
 * found in onFinishInflate, so bind and the setters only work after inflation.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.PendingSemperClass;
import co.syvizo.m.ui.circle.ClassCircleImageView;

public class ClassCheckBoxItemView extends RelativeLayout implements Checkable
{
    private static final LLog LOG = LLogImpl.getLogger(ClassCheckBoxItemView.class, true);

    private TextView titleTextView;
    private TextView ownerTextView;
    private UybMaterialCheckboxView checkbox;

    private ClassCircleImageView icon;

    /**
     * This listener goes to the row's click handler and to the inner checkbox, so it can receive
     * either of the two as the clicked view.
     */
    private UybMaterialCheckboxView.OnCheckBoxClickedListener listener;

    public ClassCheckBoxItemView(Context context)
    {
        super(context);
    }

    public ClassCheckBoxItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClassCheckBoxItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs the child views from onFinishInflate.
     */
    public void bind(PendingSemperClass pendingSemperClass)
    {
        icon.loadFromUrl(pendingSemperClass.getIconUrl());
        titleTextView.setText(pendingSemperClass.getTitle());

        String owner = pendingSemperClass.getOwner();

        String ownerBackedResult;

        // A null or empty owner is replaced by "-" before formatting into the same string
        // resource, and the replacement is logged at info level.
        if(owner == null || owner.isEmpty())
        {
            owner = "-";
            ownerBackedResult = getContext().getString(R.string.class_checkbox_item_owner, owner);
            LOG.i("owner == null || empty");
        }
        else
        {
            ownerBackedResult = getContext().getString(R.string.class_checkbox_item_owner, owner);
        }
        ownerTextView.setText(ownerBackedResult);
    }

    @Override
    public boolean isChecked()
    {
        return checkbox.isChecked();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        titleTextView = ViewGetterUtils.findView(this, R.id.class_check_box_item_titleText, TextView.class);

        ownerTextView = ViewGetterUtils.findView(this, R.id.class_check_box_item_ownerText, TextView.class);

        checkbox = ViewGetterUtils.findView(this, R.id.class_check_box_item_materialCheckBox, UybMaterialCheckboxView.class);
        icon = ViewGetterUtils.findView(this, R.id.class_check_box_item_iconImageView, ClassCircleImageView.class);

        // The whole row is the tap target. It toggles first, so the listener receives the state
        // after the tap.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggle();
                if(listener != null)
                {
                    listener.onCheckBoxClicked(ClassCheckBoxItemView.this, checkbox.isChecked());
                }
            }
        });
    }

    @Override
    public void setChecked(boolean checked)
    {
        checkbox.setChecked(checked);
    }

    /**
     * The listener is also set on the checkbox, so direct taps on the box report the checkbox view
     * rather than this row.
     */
    public void setOnCheckBoxClickedListener(UybMaterialCheckboxView.OnCheckBoxClickedListener listener)
    {
        this.listener = listener;
        this.checkbox.setOnCheckBoxClickedListener(listener);
    }

    @Override
    public void toggle()
    {
        checkbox.toggle();
    }

}
