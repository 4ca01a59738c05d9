/*
 * A list row for one StudyItem. Binding passes the item to the foreground side container and
 * colours the divider by checked state. A click changes the item's cover in the model, rebinds
 * with animation, and then reports a StudyEvent. Hint calls go straight to the foreground
 * container. The background, foreground and divider views are looked up in onFinishInflate, so the
 * row must come from its layout, as inflateView provides.
 */
package co.syvizo.m.practice.types.study.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.analytics.events.StudyEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.types.study.data.StudyItem;

public class StudyItemView extends FrameLayout implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(StudyItemView.class, true);

    private StudyItem studyItem;

    private StudyItemSideViewsContainer foregroundView;
    private View leftBackgroundView;
    private View rightBackgroundView;
    private View dividerView;

    public StudyItemView(Context context) {
        super(context);
    }

    public StudyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * attachToRoot is false so the RecyclerView attaches the row itself. The cast requires the
     * layout's root to be a StudyItemView.
     */
    public static StudyItemView inflateView(ViewGroup parent) {
        return (StudyItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.study_item_view, parent, false);
    }

    /**
     * The set flag reaches the container as its animated flag: false from the public bind, true
     * after a click.
     */
    private void bind(StudyItem studyItem, boolean set) {
        this.studyItem = studyItem;
        foregroundView.bind(studyItem, set);

        if (studyItem.isChecked()) {
            dividerView.setBackgroundColor(getResources().getColor(R.color.grey_inactive_v4));
        } else {
            dividerView.setBackgroundColor(getResources().getColor(R.color.grey_light_v4));
        }
    }

    /**
     * Binds without animation, so a recycled row jumps straight to its new item's cover state. The
     * click listener is installed only here, which guarantees studyItem is non-null whenever
     * onClick runs.
     */
    public void bind(StudyItem studyItem) {
        setOnClickListener(this);
        bind(studyItem, false);
    }

    /**
     * Returns false and logs an error, rather than throwing, when nothing has been bound.
     */
    public boolean isChecked() {
        if (null == studyItem) {
            LOG.e("studyItem == null, but view seems to be visible, no data bound??");
            return false;
        } else {
            return studyItem.isChecked();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftBackgroundView = ViewGetterUtils.findView(this, R.id.study_item_view_leftBgLayout, View.class);
        rightBackgroundView = ViewGetterUtils.findView(this, R.id.study_item_view_rightBgLayout, View.class);
        foregroundView = ViewGetterUtils.findView(this, R.id.study_item_view_foregroundView, StudyItemSideViewsContainer.class);
        dividerView = ViewGetterUtils.findView(this, R.id.study_item_view_divider, View.class);
    }

    public View getLeftBackgroundView() {
        return leftBackgroundView;
    }

    public View getRightBackgroundView() {
        return rightBackgroundView;
    }

    public View getForegroundView() {
        return foregroundView;
    }

    @Override
    public String toString() {
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.append("studyItem", studyItem);
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        // A click on a dismissed item is reported as an error and ignored. A click on a checked
        // item is ignored with only a debug log.
        if(studyItem.isDismissed()){
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't click dismissed items! Check code!."));
            return;
        }

        if(studyItem.isChecked()){
            LOG.d("Item is checked, ignore click");
            return;
        }

        // NONE asks the model to cover, and LEFT or RIGHT asks it to uncover; the model decides
        // which side gets covered. Any other value changes nothing, but the row is still rebound
        // and the event is still sent.
        switch (studyItem.getCurrentCover()){
            case NONE:
                studyItem.coverItem();
                break;
            case LEFT:
            case RIGHT:
                studyItem.uncoverItem();
                break;
        }

        // The row is rebound before the event fires, so the event sees the model's new cover
        // state.
        bind(studyItem, true);
        StudyEvent.get().onItemPressedEvent(studyItem);
    }

    public void showHint() {
        foregroundView.showHint();
    }

    public void dismissHint() {
        foregroundView.dismissHint();
    }
}
