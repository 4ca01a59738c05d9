/*
 * Card for one section in the home widget, with a progress header, a horizontal pack list, a
 * practice control and a make-to-class button. bind stores the section and chooses a layout by
 * pack count: exactly one pack is shown in the coloured header with its progress, otherwise the
 * packs go to the horizontal list. Tapping or long-pressing the card opens a details screen. The
 * practice text and image start practice for the stored single pack if there is one, otherwise for
 * the whole section.
 */
package co.syvizo.m.section.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.activities.MathPackDetailsActivity;
import co.syvizo.m.packlist.view.horizontal.RecentPackScrollView;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.section.activities.SectionDetailsActivity;

import java.util.List;

public class SectionWidgetListItemView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(SectionWidgetListItemView.class);

    private RecentPackScrollView horizontalList;
    private TextView practiceTextView;
    private ImageView practiceImage;
    private SectionWidgetListItemPackProgressView header;
    private View makeToClassButton;

    /**
     * Both are set by bind; pack is assigned only when the section has exactly one pack.
     */
    private Section section;
    private Pack pack;

    public SectionWidgetListItemView(Context context) {
        super(context);
    }

    public SectionWidgetListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionWidgetListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chooses the practice target at click time, so the listener sees the section and pack from
     * the latest bind. A math pack starts a math quiz; any other pack, or a section with no stored
     * pack, starts study.
     */
    private OnClickListener startPractice() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pack != null) {
                    if (pack.isMath()) {
                        PracticeCoordinator.startMathQuiz(getContext(), pack);
                    } else {
                        PracticeCoordinator.startStudy(v.getContext(), pack);
                    }
                } else {
                    PracticeCoordinator.startStudy(v.getContext(), section);
                }
            }
        };
    }

    /**
     * Math sections open the math pack details with the stored pack; other sections open the
     * section details screen. With no section at all, an IllegalStateException is reported and
     * nothing is started.
     */
    private void startSectionDetails() {
        if (this.section != null && this.section.isMath()) {
            MathPackDetailsActivity.start(this.getContext(), this.pack);
        } else {
            if (section != null) {
                SectionDetailsActivity.start(this.getContext(), this.section);
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }
        }
    }

    private OnClickListener startSectionDetailsOnClick() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSectionDetails();
            }
        };
    }

    private OnLongClickListener startSectionDetailsOnLongClick() {
        return new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startSectionDetails();
                // Returning true consumes the long press, so it is not also delivered as a click.
                return true;
            }
        };
    }

    public void bind(final Section section) {
        this.section = section;

        // practiceImage is null until onFinishInflate runs, so this check rejects a view bound
        // before inflation as well as a null section; both cases are reported and the child views
        // are left untouched.
        if (practiceImage == null || this.section == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return;
        }

        this.header.attach(section);
        List<Pack> packs = section.getPacks();

        // Example: one pack gives its progress in the header with white title text on the header
        // colour; zero or two or more packs set header progress to 0 and list the packs
        // horizontally.
        if (packs.size() == 1) {
            this.pack = packs.get(0);
            this.header.setBackgroundColor(getResources().getColor(R.color.section_header_background));
            this.header.setProgress(pack.getProgress());
            this.header.setTextColor(getResources().getColor(R.color.white_v4));
            horizontalList.setVisibility(View.GONE);
        } else {
            this.header.setProgress(0);
            horizontalList.setVisibility(View.VISIBLE);
            this.horizontalList.bind(section.getPacks());
        }

        if (section.isMath()) {
            this.makeToClassButton.setVisibility(View.GONE);
        }
    }

    public Section getSection() {
        return section;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.header = (SectionWidgetListItemPackProgressView) findViewById(R.id.section_widget_list_item_view_header);
        this.horizontalList = (RecentPackScrollView) findViewById(R.id.section_widget_list_item_view_horizontal_pack_list);
        this.practiceTextView = ViewGetterUtils.findView(this, R.id.section_widget_list_item_view_practiceTextView, TextView.class);
        this.practiceImage = ViewGetterUtils.findView(this, R.id.section_widget_list_item_view_practice_image, ImageView.class);
        this.makeToClassButton = ViewGetterUtils.findView(this, R.id.section_widget_list_item_view_makeToClass, View.class);

        // Click and long-click on the card both lead to the details screen; the practice children
        // get their own listeners so their taps start practice instead.
        this.setOnClickListener(startSectionDetailsOnClick());
        this.setOnLongClickListener(startSectionDetailsOnLongClick());

        practiceTextView.setOnClickListener(startPractice());
        practiceImage.setOnClickListener(startPractice());
    }
}
