/*
 * A card for one pack in the list: a header with title and progress, and a details area that opens
 * and closes. bind stores the data and passes it to both parts. Each show call, animated or
 * instant, also attaches the options menu from the stored data, so bind must come before any show
 * call. Hiding, the header click listener, reorder touches and edit mode go straight to the header
 * or the details area.
 */
package co.syvizo.m.packlist.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.packlist.items.PackUiData;

public class PackItemView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(PackItemView.class);

    private PackItemViewHeader progressHeader;
    private PackItemDetailsContentView detailContent;
    /**
     * Last bound data, kept so the show methods can attach the menu.
     */
    private PackUiData data;

    public PackItemView(Context context) {
        super(context);
    }

    public PackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void attachMenu(PackUiData uiData) {
        detailContent.attachMenu(uiData);
    }

    public void attachReOrderListener(View.OnTouchListener listener) {
        progressHeader.setReOderOnTouchListener(listener);
    }

    public void bind(PackUiData uiData) {
        this.data = uiData;
        detailContent.bind(uiData);
        progressHeader.bind(uiData.pack);
    }

    public void hideDetailsAnimated() {
        detailContent.hideAnimated();
    }


    public void hideDetailsInstant() {
        detailContent.hideInstant();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressHeader = ViewGetterUtils.findView(this, R.id.section_details_packlist_item_packProgress, PackItemViewHeader.class);
        detailContent = ViewGetterUtils.findView(this, R.id.detailContent, PackItemDetailsContentView.class);
    }


    public void setHeaderClickedListener(View.OnClickListener listener) {
        progressHeader.setOnClickListener(listener);
        // setOnClickListener(null) does not clear clickable, so clickability is set here to follow
        // whether a listener exists.
        progressHeader.setClickable(listener != null);
    }


    public void showDetailsAnimated() {
        detailContent.showAnimated();
        // The menu is attached on every show, so after a rebind the next show wires the buttons to
        // the new data.
        attachMenu(data);
    }

    public void showDetailsInstant() {
        detailContent.showInstant();
        attachMenu(data);
    }

    public void updateEditMode(boolean editMode) {
        progressHeader.updateEditMode(editMode);
    }
}
