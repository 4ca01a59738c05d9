/*
 * Adapts the term list of one GetPacksTermsResponse for an AdapterView. Each position maps to one
 * PackTerm, shown in a TermsItemView that is recycled when possible and filled through attachData.
 * The response is read on every call, so counts and rows follow its current list.
 */
package co.syvizo.m.getpacks.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.api.GetPacksTermsResponse;
import co.syvizo.m.getpacks.data.api.json.PackTerm;
import co.syvizo.m.getpacks.views.TermsItemView;

public class PackTermsAdapter extends BaseAdapter {

    private final GetPacksTermsResponse response;

    public PackTermsAdapter(GetPacksTermsResponse response) {
        this.response = response;
    }

    @Override
    public int getCount() {
        return this.response.getTerms().size();
    }

    @Override
    public Object getItem(int position) {
        return this.response.getTerms().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            attachDataToTermView(position, convertView);
            return convertView;
        } else {
            // No recycled row, so terms_item is inflated with attachToRoot false, since the
            // AdapterView adds the returned view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.terms_item, parent, false);
            attachDataToTermView(position, view);
            return view;
        }
    }

    private void attachDataToTermView(int position, View convertView) {
        // Requires the root of terms_item to be a TermsItemView; any other view makes this cast
        // throw.
        TermsItemView termsItemView = (TermsItemView) convertView;
        PackTerm term = this.response.getTerms().get(position);
        termsItemView.attachData(term);
    }
}
