/*
 * Adapts a list of Language objects for a spinner, building both the closed view and each
 * drop-down row as a fresh TextView that shows the language's getLanguage text. getView and
 * getDropDownView both delegate to createView, so the two render identically, and any convertView
 * passed in is ignored, so a new view is built on every call.
 */
package co.syvizo.m.tts.activities;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.database.model.Language;

import java.util.List;

public class LanguageSpinnerAdapter extends ArrayAdapter<Language> implements SpinnerAdapter {

    public LanguageSpinnerAdapter(Context context, List<Language> objects) {
        // Resource id 0 is passed because no layout is ever inflated; createView builds each
        // TextView in code instead.
        super(context, 0, objects);
    }

    @NonNull
    private View createView(int position) {
        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(layoutParams);

        textView.setTextSize(20);
        textView.setTextColor(getContext().getResources().getColor(R.color.settings_header_text_active));
        textView.setGravity(Gravity.LEFT);
        // A null language text makes the row GONE rather than showing an empty entry, so that item
        // takes no space in the list.
        if (getItem(position).getLanguage() != null) {
            textView.setText(getItem(position).getLanguage());
        }
        else {
            textView.setVisibility(View.GONE);
        }
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position);
    }

}
