/*
 * Shows one onboarding slide: a title, subtitle, quote text and quote name taken from a
 * BoardingDataEntry's resource ids, on a colored background. Data may arrive before or after the
 * views exist. attachData always keeps the latest entry and applies it at once only when views are
 * present. onCreateView replays any stored entry after finding its views. Each setter stores or
 * applies its value only as far as the views allow.
 */
package co.syvizo.m.boarding.loading.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.vocab.BoardingDataEntry;

public class V551_BoardingSlideFragment extends Fragment {

    private int title;
    private int subtitle;
    /**
     * Background color resource used until an entry supplies its own.
     */
    private int bodyColorResId = R.color.yellow_v4;

    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView quoteTextView;
    private TextView quoteNameView;
    private LinearLayout background;

    private BoardingDataEntry entry;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.v551_boarding_slide_fragment, container, false);

        titleTextView    = (TextView) rootView.findViewById(R.id.a60_boarding_slide_standard_title);
        subtitleTextView = (TextView) rootView.findViewById(R.id.a60_boarding_slide_standard_subtitle);
        quoteTextView    = (TextView) rootView.findViewById(R.id.a60_quote_text);
        quoteNameView    = (TextView) rootView.findViewById(R.id.a60_quote_name);
        background       = ViewGetterUtils.findView(rootView, R.id.a60_text_background, LinearLayout.class);

        // Replays an entry handed to attachData before the view existed.
        if (entry != null) {
            doAttach(entry);
        }

        return rootView;
    }

    private void doAttach(BoardingDataEntry entry) {

        this.setTitle(entry.getTitleResId());
        this.setSubtitle(entry.getSubTitleResId());
        this.setBodyColorResId(entry.getColorResId());

        this.setQuoteTextId(entry.getQuoteTextId());
        this.setQuoteNameId(entry.getQuoteNameId());
    }

    private V551_BoardingSlideFragment setTitle(int titleResId) {
        this.title = titleResId;

        if (titleTextView != null) {
            // setText(int) treats the value as a string resource id; an unknown id throws
            // Resources.NotFoundException.
            titleTextView.setText(title);
        }

        return this;
    }

    private V551_BoardingSlideFragment setSubtitle(int subtitleResId) {
        this.subtitle = subtitleResId;

        if (subtitleTextView != null) {
            subtitleTextView.setText(subtitle);
        }

        return this;
    }

    private V551_BoardingSlideFragment setBodyColorResId(int colorResId) {
        this.bodyColorResId = colorResId;

        if (titleTextView != null && subtitleTextView != null) {
            // getResources needs the fragment to be attached; the value is resolved as a color
            // resource id.
            background.setBackgroundColor(getResources().getColor(bodyColorResId));
        }

        return this;
    }

    /**
     * Quote ids are not kept in fields, so only the stored entry can restore them on a new view.
     */
    private V551_BoardingSlideFragment setQuoteTextId(int quoteTextId) {
        if (quoteTextView != null) {
            quoteTextView.setText(quoteTextId);
        }
        return this;
    }

    private V551_BoardingSlideFragment setQuoteNameId(int quoteNameId) {
        if (quoteNameView != null) {
            quoteNameView.setText(quoteNameId);
        }
        return this;
    }

    public void attachData(BoardingDataEntry entry) {
        // titleTextView is set only after onCreateView. The latest entry is always kept so that a
        // view created later can replay it.
        if (titleTextView != null) {
            this.entry = entry;
            doAttach(entry);
        } else {
            this.entry = entry;
        }
    }

}
