/*
 * A card for one pack in the overview list that combines a header, with title, progress and
 * reorder handle, and a details section that can open and close. Both children are found after
 * inflation. Binding, edit mode, the reorder touch listener, showing and hiding details, and
 * header clicks are all passed on to the child that handles them.
 */
package co.syvizo.m.section.packsoverview.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.section.packsoverview.items.SectionPackUiItemData;

public class PackItemView extends CardView {
    private final static LLog LOG = LLogImpl.getLogger(PackItemView.class) ;

    // ############################## Field #############################################################

    private PackItemViewHeader progressHeader;
    private PackItemDetailsContentView detailContent;

    // ############################## Constructors ######################################################

    public PackItemView(Context context) {
        super(context);
    }

    public PackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ############################## Data binding ######################################################

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressHeader = ViewGetterUtils.findView(this, R.id.section_details_packlist_item_packProgress, PackItemViewHeader.class);
        detailContent = ViewGetterUtils.findView(this, R.id.detailContent, PackItemDetailsContentView.class);
    }

    /**
     * Binds the details first, then the header with the pack, then connects the menu to the same
     * data.
     */
    public void bind(SectionPackUiItemData data) {
        detailContent.bind(data);
        progressHeader.bind(data.pack);
        detailContent.attachMenu(data);
    }

    // ############################## Binding Actions ######################################################

    public void updateEditMode(boolean isEdit) {
        progressHeader.updateEditMode(isEdit);
    }

    // ############################## Actions ###############################################################

    public void attachReOrderListener(View.OnTouchListener onTouchListener) {
        progressHeader.setReOderOnTouchListener(onTouchListener);
    }

    public void showDetailsAnimated() {
        detailContent.showAnimated();
    }

    public void showDetailsInstant() {
        detailContent.showInstant();
    }

    public void hideDetailsInstant() {
        detailContent.hideInstant();
    }

    public void hideDetailsAnimated() {
        detailContent.hideAnimated();
    }

    public void setHeaderClickedListener(View.OnClickListener onClickListener) {
        progressHeader.setOnClickListener(onClickListener);
        // A null listener also makes the header not clickable, so it stops reacting to taps.
        progressHeader.setClickable(onClickListener != null);
    }
}
