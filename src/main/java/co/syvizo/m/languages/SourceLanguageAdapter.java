/*
 * Binds LanguageSelection items to checkbox rows and reuses recycled CheckBoxItemView instances.
 * Each checkbox click is passed to the LanguageClickedListener with that row's item. The adapter
 * never changes isSelected itself, so the listener must update the state and refresh the list.
 */
package co.syvizo.m.languages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.ui.CheckBoxItemView;
import co.syvizo.m.ui.UybMaterialCheckboxView;

import java.util.List;

public class SourceLanguageAdapter extends ArrayAdapter<LanguageSelection> {

    private LayoutInflater inflater;
    private final LanguageClickedListener languageClickedListener;


    public SourceLanguageAdapter(Context context, List<LanguageSelection> languages, LanguageClickedListener languageClickedListener) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, languages);
        this.languageClickedListener = languageClickedListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LanguageSelection pair = this.getItem(position);

        CheckBoxItemView checkBoxItemView;
        // A null or foreign convertView fails this check, so a fresh row is inflated instead of
        // being cast.
        if (convertView instanceof  CheckBoxItemView) {
            checkBoxItemView = (CheckBoxItemView) convertView;
        } else {
            checkBoxItemView = (CheckBoxItemView) inflater.inflate(R.layout.check_box_item, parent, false);
        }

        checkBoxItemView.setTitleText(pair.name);
        checkBoxItemView.setChecked(pair.isSelected);
        // The listener is replaced on every bind, so a recycled row reports its current item and
        // not the one it showed before.
        checkBoxItemView.setOnCheckBoxClickedListener(new UybMaterialCheckboxView.OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(View checkBox, boolean isNowChecked) {
                languageClickedListener.onLanguageClicked(pair);
            }
        });

        return checkBoxItemView;
    }

    public interface LanguageClickedListener {
        void onLanguageClicked(LanguageSelection languagePair);
    }
}
