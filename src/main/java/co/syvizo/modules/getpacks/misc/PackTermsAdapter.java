/*
 * Feeds the terms from a GetPacksTermsResponse into a list, one row per term. Each row's view is a
 * V005_TermsItem that gets its PackTerm through attachDataToTermView, whether the view is new or
 * recycled.
 */
package co.syvizo.modules.getpacks.misc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.GetPacksTermsResponse;
import co.syvizo.modules.getpacks.data.api.json.PackTerm;
import co.syvizo.modules.getpacks.views.V005_TermsItem;

public class PackTermsAdapter extends BaseAdapter {

    private final GetPacksTermsResponse response;

    public PackTermsAdapter(GetPacksTermsResponse response) {
        this.response = response;
    }

    @Override
    public int getCount() {
        // Reads the response's term list on every call, so the row count follows that list.
        return response.getTerms().size();
    }

    @Override
    public Object getItem(int i) {
        return response.getTerms().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row view is reused and only given new data. Inflation happens only when none
        // is offered.
        if (view != null) {
            attachDataToTermView(i, view);
        } else {
            // attachToRoot is false because the list adds the returned view to the parent itself;
            // the parent is passed only for layout params.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v005_terms_item, viewGroup, false);
            attachDataToTermView(i, view);
        }

        return view;
    }

    private void attachDataToTermView(int i, View view) {
        // The cast requires the root of v005_terms_item to be a V005_TermsItem, since recycled
        // views come from that same layout.
        V005_TermsItem termsItem = (V005_TermsItem) view;

        PackTerm term = response.getTerms().get(i);
        termsItem.attachData(term);
    }
}
