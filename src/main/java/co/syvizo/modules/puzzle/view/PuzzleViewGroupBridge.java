/*
 * Shows up to two bridging items, one for getting a pack and one for browsing packs, inside a
 * LinearLayout, and treats the adapter and exercise calls as no-ops. onFinishInflate finds both
 * item views by id and hides them outside edit mode. attachItem then binds an item to the view for
 * its type and makes that view visible, so it relies on inflation having found both ids.
 */
package co.syvizo.modules.puzzle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.views.bridging.BridgeItem;
import co.syvizo.modules.lockscreen.views.bridging.BridgingItemView;

public class PuzzleViewGroupBridge extends LinearLayout implements PuzzleViewGroup{

    private BridgingItemView getPackItemView;
    private BridgingItemView browseBridgeItemView;

    public PuzzleViewGroupBridge(Context context) {
        super(context);
    }

    public PuzzleViewGroupBridge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleViewGroupBridge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Options and exercise text are ignored, because the content comes only through attachItem.
     */
    @Override
    public void setOptionsAdapter(BaseAdapter puzzleViewMathAdapter) {

    }


    @Override
    public void setExercise(String s) {

    }

    @Override
    public View getView() {
        return this;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.getPackItemView = (BridgingItemView) this.findViewById(R.id.bridge_item_container_pack_item);
        this.browseBridgeItemView = (BridgingItemView) this.findViewById(R.id.bridge_item_container_browse_item);

        // Both views stay hidden until attachItem supplies an item for them; in edit mode they
        // stay visible for the preview.
        if (!this.isInEditMode()) {
            getPackItemView.setVisibility(INVISIBLE);
            browseBridgeItemView.setVisibility(INVISIBLE);
        }

    }

    /**
     * Attaches the item to the related view and shows it
     */
    public void attachItem(BridgeItem bridgeItem) {
        // Only the getPack and browsePacks types are handled; an item of any other type is neither
        // bound nor shown.
        switch (bridgeItem.getItemType()) {
            case getPack:
                getPackItemView.attachBridgeItem(bridgeItem);
                getPackItemView.setVisibility(VISIBLE);
                break;
            case browsePacks:
                browseBridgeItemView.attachBridgeItem(bridgeItem);
                browseBridgeItemView.setVisibility(VISIBLE);
                break;
        }

    }


}
