/*
 * Provides a blank view and a matching holder, so a browsing list slot can take an element without
 * drawing anything; Builder creates the view from the parent's context and bind ignores the
 * element.
 */
package co.syvizo.m.getpacks.browsing.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.data.api.json.Element;

/**
 * Empty view that does simply nothing.
 */
public class BrowsingEmptyView extends View {


    public BrowsingEmptyView(Context context) {
        super(context);
    }

    public static class ViewHolder extends BrowsingElementViewHolder<Element> {

        private ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * There are no fields to set, so binding any element, null included, changes nothing.
         */
        @Override
        public void bind(Element element) {

        }

        public static class Builder implements BuilderBase<Element> {

            @Override
            public BrowsingElementViewHolder<Element> build(ViewGroup viewGroup) {
                // The constructor is private, so this builder is the only way to create the
                // holder.
                return new ViewHolder(new BrowsingEmptyView(viewGroup.getContext()));
            }
        }
    }
}
