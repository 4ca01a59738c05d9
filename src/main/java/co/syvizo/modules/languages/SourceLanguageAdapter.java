/*
 * Shows each LanguagePair as a checkbox row titled with the language text and checked from the
 * pair's flag. Clicks go to the LanguageClickedListener with the row's pair; the adapter never
 * changes isSelected itself, so the listener must update the data and refresh the list for a new
 * check state to survive the next bind.
 */
package co.syvizo.modules.languages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.modules.home.views.preferences.V644_UybMaterialCheckbox;
import co.syvizo.modules.home.views.preferences.items.V645_CheckboxItemView;

import java.util.List;

public class SourceLanguageAdapter extends ArrayAdapter<LanguagePair> {

    public interface LanguageClickedListener {
        void onLanguageClicked(LanguagePair languagePair);
    }

    private LayoutInflater inflater;
    private final LanguageClickedListener languageClickedListener;

    public SourceLanguageAdapter(Context context, List<LanguagePair> languages, LanguageClickedListener languageClickedListener) {
        // Layout id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter default.
        super(context, 0, languages);
        this.languageClickedListener = languageClickedListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LanguagePair entry = getItem(position);
        V645_CheckboxItemView sourceCheckboxItemView;

        // Only a recycled checkbox row is reused; any other view gets a fresh inflation.
        if (convertView instanceof V645_CheckboxItemView) {
            sourceCheckboxItemView = (V645_CheckboxItemView) convertView;
        } else {
            sourceCheckboxItemView = (V645_CheckboxItemView) inflater.inflate(R.layout.v645_checkbox_item, parent, false);
        }

        sourceCheckboxItemView.setTitleText(entry.language.getLanguage());
        sourceCheckboxItemView.setChecked(entry.isSelected);
        // The listener is set again on every bind so a recycled row reports its current pair, not
        // the one it showed before; the clicked value is ignored.
        sourceCheckboxItemView.setOnCheckBoxClickedListener(new V644_UybMaterialCheckbox.OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(View v, boolean value) {
                languageClickedListener.onLanguageClicked(entry);
            }
        });

        return sourceCheckboxItemView;
    }

}
