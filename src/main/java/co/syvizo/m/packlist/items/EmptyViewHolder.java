/*
 * Supplies a ViewHolder wrapping a bare View, logging an error each time one is built.
 */
package co.syvizo.m.packlist.items;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class EmptyViewHolder extends PackListUiItemBase.ViewHolderBase {

    private static final LLog LOG = LLogImpl.getLogger(EmptyViewHolder.class);


    private EmptyViewHolder(View view) {
        super(view);
    }


    public static class Builder implements PackListUiItemBase.ViewHolderBase.BuilderBase {
        @Override
        public PackListUiItemBase.ViewHolderBase build(ViewGroup parent) {
            LOG.e("Creating empty view!");
            // The view gets the parent's context but no layout parameters or content, so it shows
            // nothing.
            View view = new View(parent.getContext());
            return new EmptyViewHolder(view);
        }
    }

}
