package co.syvizo.modules.boarding.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.boarding.data.BoardingDataEntry;
import co.syvizo.modules.support.ui.ViewGetterUtils;

/**
 * Boarding slide used on onBoarding A, Quote Part
 */
public class V551_BoardingSlideFragment extends Fragment {

    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView quoteTextView;
    private TextView quoteNameView;
    private LinearLayout background;

    private int title;
    private int subtitle;
    /**
     * Stays yellow until an entry provides its own colour.
     */
    private int bodyColorResId = R.color.yellow_v4;

    private BoardingDataEntry entry;

    /**
     * Only inflate view, data is attached separately
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.v551_boarding_slide_fragment, container, false);

        titleTextView = (TextView) rootView.findViewById(R.id.a60_boarding_slide_standard_title);
        subtitleTextView = (TextView) rootView.findViewById(R.id.a60_boarding_slide_standard_subtitle);

        quoteTextView = (TextView) rootView.findViewById(R.id.a60_quote_text);
        quoteNameView = (TextView) rootView.findViewById(R.id.a60_quote_name);

        background = ViewGetterUtils.findView(rootView, R.id.a60_text_background, LinearLayout.class);

        // Applies an entry that was attached before the view existed.
        if (entry != null) {
            doAttach(entry);
        }

        return rootView;
    }

    /**
     * Attach data to the View, static for non-dynamic labeling,
     * however, an integer is used as pointer to enable dynamic language support
     */
    public void attachData(BoardingDataEntry entry) {
        // A non-null title view marks that the view has been created. The entry is always kept
        // for onCreateView.
        if (titleTextView != null) {
            this.entry = entry;
            doAttach(entry);
        }
        else {
            this.entry = entry;
        }
    }

    private void doAttach(BoardingDataEntry entry) {
        // Every id in the entry must name a real resource. setText with an unknown id throws
        // Resources.NotFoundException.
        setTitle(entry.getTitleResId());
        setSubtitle(entry.getSubTitleResId());
        setBodyColorResId(entry.getColorResId());

        setQuoteTextId(entry.getQuoteTextId());
        setQuoteNameId(entry.getQuoteNameId());
    }

    /**
     * Set the resource id of title
     */
    private V551_BoardingSlideFragment setTitle(int titleResId) {
        this.title = titleResId;
        if (this.titleTextView != null) {
            titleTextView.setText(this.title);
        }
        return this;
    }

    /**
     * Set subtitle using resource id
     */
    private V551_BoardingSlideFragment setSubtitle(int subtitleResId) {
        this.subtitle = subtitleResId;
        if (this.subtitleTextView != null) {
            subtitleTextView.setText(this.subtitle);
        }
        return this;
    }

    /**
     * Set the color resource by id
     */
    private V551_BoardingSlideFragment setBodyColorResId(int color) {
        this.bodyColorResId = color;

        // The text views serve as the marker that the view exists. The background view is found in
        // the same onCreateView pass.
        if (this.titleTextView != null && this.subtitleTextView != null) {
            // getResources needs the fragment to be attached, or it throws IllegalStateException.
            background.setBackgroundColor(getResources().getColor(this.bodyColorResId));
        }

        return this;
    }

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
}
