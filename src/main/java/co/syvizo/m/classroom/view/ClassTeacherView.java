/*
 * Shows a class's teacher as a centred name above a centred email. When the bound class is
 * editable, it marks the name with a tinted pencil icon and makes the whole view open a
 * change-teacher dialog. bind fills both texts and then either adds the pencil and a click
 * listener or removes both, so the view can be bound again and again, including from the dialog's
 * own callback. The two text views are built in code, and in the layout editor sample text with
 * the pencil is shown instead.
 */
package co.syvizo.m.classroom.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.dialog.ClassChangeTeacherDialog;

public class ClassTeacherView extends LinearLayout
{
    private static final LLog LOG = LLogImpl.getLogger(ClassTeacherView.class);

    private final TextView teacherNameTextView;
    private final TextView teacherEmailTextView;

    public ClassTeacherView(Context context) {
        this(context, null);
    }

    public ClassTeacherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        this.teacherNameTextView = new TextView(context);
        this.teacherEmailTextView = new TextView(context);

        this.addView(teacherNameTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.addView(teacherEmailTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        this.teacherNameTextView.setGravity(Gravity.CENTER);
        this.teacherEmailTextView.setGravity(Gravity.CENTER);
        this.teacherNameTextView.setTextAppearance(this.getContext(), R.style.body_regular);
        this.teacherEmailTextView.setTextAppearance(this.getContext(), R.style.body_regular);

        // In the layout editor no class is ever bound, so fixed sample text plus the pencil gives
        // a preview of the editable state.
        if (isInEditMode())
        {
            this.teacherNameTextView.setText("A Teachers Name");
            this.teacherEmailTextView.setText("teacher@email.com");
            addPenToName();
        }
    }

    /**
     * setCompoundDrawables draws the drawable at the bounds it already has, so the pencil is first
     * sized to a 12dp square, placed right of the text with 4dp between them. The layout-params
     * cast only works once the text view is a child of this LinearLayout, which the constructor
     * ensures before any call here.
     */
    private void addPenToName()
    {
        Drawable pencil = getResources().getDrawable(R.drawable.pencil_24dp);
        pencil.setColorFilter(getResources().getColor(R.color.grey_dark_v4), PorterDuff.Mode.SRC_ATOP);
        int drawablePadding = getResources().getDimensionPixelSize(R.dimen.v4_4dp);
        int drawableWidth = getResources().getDimensionPixelSize(R.dimen.v4_12dp);
        int drawableHeight = getResources().getDimensionPixelSize(R.dimen.v4_12dp);
        pencil.setBounds(new Rect(0, 0, drawableWidth, drawableHeight));
        this.teacherNameTextView.setCompoundDrawables(null, null, pencil, null);
        this.teacherNameTextView.setCompoundDrawablePadding(drawablePadding);
        ((LinearLayout.LayoutParams)this.teacherNameTextView.getLayoutParams()).leftMargin = drawablePadding;
        this.teacherNameTextView.requestLayout();
    }

    /**
     * Undoes addPenToName by clearing the drawable, its padding and the left margin, so binding to
     * a non-editable class leaves no offset from an earlier editable one.
     */
    private void removePenFromName()
    {
        this.teacherNameTextView.setCompoundDrawables(null, null, null, null);
        this.teacherNameTextView.setCompoundDrawablePadding(0);
        ((LinearLayout.LayoutParams)this.teacherNameTextView.getLayoutParams()).leftMargin = 0;
        this.teacherNameTextView.requestLayout();
    }

    public void bind(final SemperClassDataExtended classObject)
    {
        LOG.v("bind(" + classObject + ")");
        // classObject and its teacher are both dereferenced without checks, so neither may be
        // null.
        ClassTeacher teacher = classObject.getTeacher();
        this.teacherNameTextView.setText(teacher.getUiName(this.getContext()));
        this.teacherEmailTextView.setText(teacher.getEmail());

        if (classObject.isCanEdit())
        {
            LOG.v("isCanEdit() == true");
            addPenToName();
            // The dialog's callback calls bind again with the updated class, which refreshes both
            // texts and decides the pencil and listener afresh from the new object's edit flag.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassChangeTeacherDialog.showFor(getContext(), classObject, new ClassChangeTeacherDialog.Callback() {
                        @Override
                        public void onTeacherChanged(SemperClassDataExtended newClassObject) {
                            bind(newClassObject);
                        }
                    });
                }
            });
        }
        else
        {
            LOG.v("isCanEdit() == false");
            removePenFromName();
            setOnClickListener(null);
        }


    }
}
