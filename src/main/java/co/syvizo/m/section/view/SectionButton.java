/*
 * Card view that shows a section's circular icon and title, used as a RecyclerView row through its
 * nested view holder. Both child views are looked up once in onFinishInflate, so binding works
 * only on instances inflated from a layout that contains both ids. The holder's create method
 * inflates section_button_view and casts its root to this class. The holder can bind either a
 * Section or a MovePackModel and writes the same two child views for each.
 */
package co.syvizo.m.section.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.packlist.dialog.MovePackModel;
import co.syvizo.m.ui.circle.CircleImageView;

public class SectionButton extends CardView {

    private CircleImageView image;
    private TextView titleTextView;

    public SectionButton(Context context) {
        this(context, null);
    }

    public SectionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the icon and title from the section, relying on onFinishInflate having already set
     * both fields.
     */
    private void bind(Section section) {
        this.image.bind(section);
        this.titleTextView.setText(section.getTitle());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.image = ViewGetterUtils.findView(this, R.id.section_button_view_icon, CircleImageView.class);
        this.titleTextView = ViewGetterUtils.findView(this, R.id.section_button_view_sectionTitle, TextView.class);
    }

    public static class SectionButtonViewHolder extends RecyclerView.ViewHolder {

        final private SectionButton buttonView;

        public SectionButtonViewHolder(SectionButton sectionButton) {
            super(sectionButton);
            buttonView = sectionButton;
        }

        public static SectionButtonViewHolder create(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false so the RecyclerView adds the row itself; the cast requires the
            // layout's root element to be a SectionButton.
            SectionButton sectionButton = (SectionButton) layoutInflater.inflate(R.layout.section_button_view, parent, false);

            return new SectionButtonViewHolder(sectionButton);
        }

        public void bind(Section section) {
            this.buttonView.bind(section);
        }

        /**
         * Reads the outer view's private fields directly, which a nested class may do, so a
         * MovePackModel is shown the same way as a Section.
         */
        public void bind(MovePackModel section) {
            this.buttonView.image.bind(section);
            this.buttonView.titleTextView.setText(section.getTitle());
        }
    }
}
