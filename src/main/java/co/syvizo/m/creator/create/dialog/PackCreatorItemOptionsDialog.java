/*
 * Shows a fullscreen dialog for editing the answer options of one creator item. The adapter works
 * directly on the list from the item's getOptions and keeps a blank option row at the top for
 * typing. When an option is confirmed, either by the Done key or by losing focus, its text is
 * written into the option and checked: empty text is ignored, a case-insensitive duplicate is
 * marked invalid and refocused with a toast, and anything else is marked valid and a new blank row
 * is added. Rows other than the blank one show a delete icon that removes the option from the
 * list.
 */
package co.syvizo.m.creator.create.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.creator.database.PackCreatorItem;
import co.syvizo.m.creator.database.PackCreatorItemOption;
import co.syvizo.m.notification.ToastCreator;

import java.util.ArrayList;
import java.util.List;

public class PackCreatorItemOptionsDialog extends DialogBase {

    private final OptionsAdapter adapter;

    public PackCreatorItemOptionsDialog(Context context, PackCreatorItem itemData) {
        super(context, R.layout.dialog_pack_creator_options_list, DialogType.FULLSCREEN_DIALOG);

        // The adapter keeps the list reference it is given, so edits and deletions act on the list
        // returned by getOptions rather than on a copy made here.
        adapter = new OptionsAdapter(itemData);
        adapter.setDataList(itemData.getOptions());
        setTitle(getString(R.string.pack_creator_dialog_add_options_to, itemData.getNewQuestion()));

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextAppearance(R.style.title_light);

        RecyclerView rv = (RecyclerView) findViewById(R.id.wrong_answers_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        // Called after the adapter is attached so the blank entry row is inserted and drawn
        // straight away.
        adapter.addEmpty();
    }

    /**
     * Returns true only when the option was accepted; an empty entry returns false without
     * touching its valid flag.
     */
    private boolean onEnteredValid(EditText etField, PackCreatorItemOption entry) {
        if (entry.isEmpty()) {
            return false;
        }

        // On a duplicate, focus goes back to the field so the user can change the text.
        if (adapter.containsItem(entry)) {
            entry.setValid(false);
            ToastCreator.showLongToast(getContext(), R.string.pack_creator_entered_option_exists);
            etField.requestFocus();
            return false;
        } else {
            // Adds a fresh blank row above the accepted option; a repeated confirm of the same row
            // adds none, because the top row is then already blank.
            etField.clearFocus();
            entry.setValid(true);
            adapter.addEmpty();
            return true;
        }
    }

    private class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<PackCreatorItemOption> dataList = new ArrayList<>();
        private final PackCreatorItem itemData;

        OptionsAdapter(PackCreatorItem itemData) {
            this.itemData = itemData;
        }

        /**
         * Inserts a blank option at index 0 only when the list is empty or its top option is
         * filled, so at most one blank row sits at the top.
         */
        void addEmpty() {
            if (dataList.isEmpty() || !dataList.get(0).isEmpty()) {
                PackCreatorItemOption emptyOption = itemData.createEmptyOption();
                dataList.add(0, emptyOption);
                notifyDataSetChanged();
            }
        }

        /**
         * Compares answers case-insensitively, e.g. "Paris" matches "paris"; the entered option is
         * skipped by identity and empty options never match.
         */
        boolean containsItem(PackCreatorItemOption enteredOption) {
            String answer = enteredOption.getAnswer().toLowerCase();

            for (PackCreatorItemOption option : dataList) {
                // Skip the entered option itself, it is part of the list
                if (option == enteredOption) {
                    continue;
                }

                if (!option.isEmpty() && option.getAnswer().toLowerCase().equals(answer)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public List<PackCreatorItemOption> getItems() {
            return dataList;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final PackCreatorItemOption data = dataList.get(position);
            final View rowLayout = holder.itemView;
            final View deleteIcon = rowLayout.findViewById(R.id.wrong_option_item_delete);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by object rather than by position, because the bound position can be
                    // stale by the time the icon is tapped.
                    dataList.remove(data);
                    notifyItemRemoved(holder.getAdapterPosition());
                }
            });
            // The blank entry row has nothing to delete, so its icon is hidden.
            if (data.isEmpty()) {
                deleteIcon.setVisibility(View.GONE);
            } else {
                deleteIcon.setVisibility(View.VISIBLE);
            }

            final EditText editText = (EditText) rowLayout.findViewById(R.id.wrong_option_item_text);
            editText.setText(data.getAnswer());
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false below leaves the Done key's default handling in place after
                    // the option is confirmed.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        onEnterItemConfirm(editText, data, deleteIcon);
                    }
                    return false;
                }
            });

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus confirms the entry too, so text typed without pressing Done is
                    // still saved and checked.
                    if (!hasFocus) {
                        onEnterItemConfirm(editText, data, deleteIcon);
                    }
                }
            });
        }

        /**
         * The text is written into the option before validation so that the duplicate check and
         * the empty check see the new value.
         */
        private void onEnterItemConfirm(EditText etField, PackCreatorItemOption data, View deleteIcon) {
            String entry = etField.getText().toString();
            data.setAnswer(entry);
            if (onEnteredValid(etField, data)) {
                deleteIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View notifyView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.wrong_option_item, viewGroup, false);
            return new ViewHolder(notifyView);
        }

        /**
         * Replaces the backing list and redraws all rows.
         */
        void setDataList(List<PackCreatorItemOption> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View notifyView) {
                super(notifyView);
            }
        }
    }
}
