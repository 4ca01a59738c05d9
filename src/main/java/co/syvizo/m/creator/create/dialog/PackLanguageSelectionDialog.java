/*
 * Shows a fullscreen dialog that lists the mapped languages except Other and reports the one the
 * user taps. The constructor builds a LanguageSelection for each language, marking the one whose
 * id equals the given id, and hands the list to an inner adapter. Tapping a row passes the
 * language name and id to the listener, then closes the dialog.
 */
package co.syvizo.m.creator.create.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.creator.PackLanguageSelectionListener;
import co.syvizo.m.home.quizlet.creator.LanguageMapping;
import co.syvizo.m.languages.LanguageSelection;

import java.util.ArrayList;
import java.util.List;

public class PackLanguageSelectionDialog extends DialogBase {

    /**
     * Receives the name and id of the tapped language.
     */
    private final PackLanguageSelectionListener languageSelectionListener;

    protected PackLanguageSelectionDialog(Context context,
                                          PackLanguageSelectionListener selectionListener,
                                          int selectedLanguageId) {
        // Uses the same list layout and row layout as the category picker, so both dialogs look
        // alike.
        super(context, R.layout.dialog_pack_creator_list, DialogType.FULLSCREEN_DIALOG);
        this.languageSelectionListener = selectionListener;
        setTitle(getString(R.string.pack_creator_dialog_select_pack_language));

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextAppearance(R.style.title_light);
        removeContentMargin();

        RecyclerView rv = (RecyclerView) findViewById(R.id.dialog_pack_creator_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));

        List<LanguageSelection> list = new ArrayList<>();
        for (LanguageMapping lm : LanguageMapping.values()) {
            // Other is left out of the list, so it can never be picked here.
            if (!lm.equals(LanguageMapping.Other)) {
                // A negative selected id means no current language, so no row is marked.
                boolean isSelected = selectedLanguageId >= 0 && lm.id == selectedLanguageId;
                list.add(new LanguageSelection(lm.id, lm.name, isSelected));
            }
        }
        rv.setAdapter(new LanguageAdapter(list));
    }

    /**
     * Builds the dialog and shows it in one step; pass a negative id when no language is chosen
     * yet.
     */
    public static void show(Context context, PackLanguageSelectionListener listener, int selectedLanguageId) {
        PackLanguageSelectionDialog dialog = new PackLanguageSelectionDialog(context, listener, selectedLanguageId);
        dialog.show();
    }

    private class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The initial empty list is replaced in the constructor by the list built in the dialog
         * constructor.
         */
        List<LanguageSelection> languages = new ArrayList<>();

        LanguageAdapter(List<LanguageSelection> languages) {
            this.languages = languages;
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final TextView tv = (TextView) viewHolder.itemView;
            final LanguageSelection language = languages.get(i);
            tv.setText(language.name);
            // The selected state marks the current language in the list.
            tv.setSelected(language.isSelected);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the tapped row, notifies the listener, then dismisses, so the listener
                    // runs while the dialog is still open.
                    tv.setSelected(true);
                    languageSelectionListener.onLanguageSelection(language.name, language.id);
                    PackLanguageSelectionDialog.this.dismiss();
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
