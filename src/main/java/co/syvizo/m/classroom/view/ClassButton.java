/*
 * A card view for a class entry in a RecyclerView, showing a circular image and a title. The child
 * views are looked up in onFinishInflate, so the card must be inflated from a layout that contains
 * them before any bind call. The nested holder inflates the card and fills it either from an
 * extended class object or from a move-pack model.
 */
package co.syvizo.m.classroom.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.packlist.dialog.MovePackModel;
import co.syvizo.m.ui.circle.CircleImageView;

public class ClassButton extends CardView
{

    private CircleImageView image;
    private TextView titleTextView;

    public ClassButton(Context context)
    {
        this(context, null);
    }

    public ClassButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClassButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The ids belong to the section button layout; if either child is missing, image or
        // titleTextView stays without a usable view and bind cannot work.
        this.image = ViewGetterUtils.findView(this, R.id.section_button_view_icon, CircleImageView.class);
        this.titleTextView = ViewGetterUtils.findView(this, R.id.section_button_view_sectionTitle, TextView.class);
    }

    /**
     * Private, so only the nested holder can fill the card; it assumes onFinishInflate has already
     * run.
     */
    private void bind(SemperClassDataExtended semperClass)
    {
        this.image.bind(semperClass);
        this.titleTextView.setText(semperClass.getTitle());
    }


    public static class ClassButtonViewHolder extends RecyclerView.ViewHolder
    {
        private final ClassButton buttonView;

        public ClassButtonViewHolder(ClassButton buttonView)
        {
            super(buttonView);
            this.buttonView = buttonView;
        }

        public static ClassButtonViewHolder create(ViewGroup parent)
        {
            // The cast requires the root of the class_button_view layout to be a ClassButton;
            // attachToRoot is false because RecyclerView adds the view itself.
            ClassButton buttonView = (ClassButton) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.class_button_view, parent, false);

            return new ClassButtonViewHolder(buttonView);
        }

        public void bind(SemperClassDataExtended classObject)
        {
            buttonView.bind(classObject);
        }

        /**
         * Writes the card's private fields directly, since the card's own bind accepts only an
         * extended class object.
         */
        public void bind(MovePackModel classModel)
        {
            buttonView.image.bind(classModel);
            buttonView.titleTextView.setText(classModel.getTitle());
        }
    }
}
