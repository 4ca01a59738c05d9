/*
 * Holds the stack of category selection rows, one row per selection step. addNewContentType
 * inflates a row, binds it and appends it with the group's listener. removeAllViewsAfterId trims
 * the rows after a position and returns their selection ids.
 */
package co.syvizo.m.creator.create.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.PackCategorySelectedListener;
import co.syvizo.m.creator.PackContentType;

import java.util.ArrayList;
import java.util.List;

public class PackCreatorCategorySelectionViewGroup extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(PackCreatorCategorySelectionViewGroup.class);


    /**
     * Copied into each row only when the row is added, so setSelectionListener must be called
     * before addNewContentType; rows added earlier keep the listener they were given.
     */
    private PackCategorySelectedListener selectedListener;
    public PackCreatorCategorySelectionViewGroup(Context context) {
        super(context);
    }

    public PackCreatorCategorySelectionViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackCreatorCategorySelectionViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addNewContentType(int selectionId, String labelName, PackContentType parentType){
        PackCategorySelectionView view = (PackCategorySelectionView) LayoutInflater.from(getContext()).inflate(R.layout.pack_creator_category_selection_view, this, false);
        view.bind(selectionId, labelName, parentType);
        view.setSelectionListener(selectedListener);
        addView(view);
    }

    /**
     * The argument is a child index, not a selection id: children 0 through id stay and the rest
     * go. Each removal shifts the next child into index id + 1, so the loop reads that same index
     * until getChildAt returns null; with 5 children and id 1, the children at 2, 3 and 4 are
     * removed in order and their three selection ids returned.
     */
    public List<Integer> removeAllViewsAfterId(int id){
        List<Integer> list = new ArrayList<>();


        PackCategorySelectionView view;
        while(true){
            view = (PackCategorySelectionView) getChildAt(id + 1);
            if(view != null){
                list.add(view.getSelectionId());
                LOG.v("Found view for: " + id +"1");
                removeView(view);
            }
            else {
                break;
            }
        }

        return list;
    }

    public void setSelectionListener(PackCategorySelectedListener listener) {

        this.selectedListener = listener;
    }
}
