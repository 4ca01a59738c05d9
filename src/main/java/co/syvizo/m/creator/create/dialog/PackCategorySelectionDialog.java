/*
 * Shows a fullscreen dialog that lists the categories of a pack content type and reports the one
 * the user taps. The constructor builds a CategorySelection for each category, marking the one
 * whose id matches the current selection, and hands the list to an inner adapter. Tapping a row
 * sends the caller's selection id and the chosen category to the listener, then closes the dialog.
 */
package co.syvizo.m.creator.create.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.creator.PackCategory;
import co.syvizo.m.creator.PackCategorySelectedListener;
import co.syvizo.m.creator.PackContentType;
import co.syvizo.m.creator.create.data.CategorySelection;

import java.util.ArrayList;
import java.util.List;

public class PackCategorySelectionDialog extends DialogBase {

    private final PackCategorySelectedListener selectedListener;
    /**
     * Passed back unchanged with each selection, so one listener can tell which picker a result
     * came from.
     */
    private final int selectionId;

    /**
     * Contains a list of categories available. The selected item will be marked
     */
    protected PackCategorySelectionDialog(Context context, int id, PackContentType type,
                                          @Nullable PackCategory selectedCategory,
                                          PackCategorySelectedListener selectListener) {
        // Reuses the generic pack creator list layout; its RecyclerView is looked up right after.
        super(context, R.layout.dialog_pack_creator_list, DialogType.FULLSCREEN_DIALOG);
        this.selectedListener = selectListener;
        this.selectionId = id;
        setTitle(getString(R.string.pack_creator_dialog_select_category));

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextAppearance(R.style.title_light);
        removeContentMargin();

        RecyclerView rv = (RecyclerView) findViewById(R.id.dialog_pack_creator_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));

        List<CategorySelection> list = new ArrayList<>();
        List<PackCategory> categories = type.getCategories();
        for (PackCategory category : categories) {
            // Categories are matched by id rather than by object identity; a null current
            // selection leaves every row unmarked.
            boolean isSelected = selectedCategory != null && category.getId() == selectedCategory.getId();
            list.add(new CategorySelection(category, isSelected));
        }
        rv.setAdapter(new CategoryAdapter(list));
    }

    /**
     * Builds the dialog and shows it in one step.
     */
    public static void show(Context context, int id, PackContentType type, @Nullable PackCategory selectedCategory,
                            PackCategorySelectedListener selectListener) {
        PackCategorySelectionDialog dialog = new PackCategorySelectionDialog(context, id,
                type, selectedCategory, selectListener);
        dialog.show();
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The initial empty list is replaced in the constructor by the list built in the dialog
         * constructor.
         */
        List<CategorySelection> categorySelections = new ArrayList<>();

        CategoryAdapter(List<CategorySelection> categorySelections) {
            this.categorySelections = categorySelections;
        }

        @Override
        public int getItemCount() {
            return categorySelections.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final TextView tv = (TextView) viewHolder.itemView;
            final CategorySelection categorySelection = categorySelections.get(i);
            tv.setText(categorySelection.packCategory.getName());
            // The selected state drives how the row is drawn, which marks the current category.
            tv.setSelected(categorySelection.isSelected);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the tapped row, notifies the listener, then dismisses, so the listener
                    // runs while the dialog is still open.
                    tv.setSelected(true);
                    selectedListener.onCategorySelected(selectionId, categorySelection.packCategory);
                    PackCategorySelectionDialog.this.dismiss();
                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with attachToRoot false because the RecyclerView adds the row view itself.
            View notifyView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.pack_creator_category_selection_item, viewGroup, false);
            return new ViewHolder(notifyView);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View notifyView) {
                super(notifyView);
            }
        }
    }
}
