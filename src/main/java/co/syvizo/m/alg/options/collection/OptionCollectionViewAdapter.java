/*
 * ArrayAdapter that lists a UiOptionCollection's options and lets each option build its own view.
 */
package co.syvizo.m.alg.options.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class OptionCollectionViewAdapter extends ArrayAdapter<UiOptionBase> {
    private static final LLog LOG = LLogImpl.getLogger(OptionCollectionViewAdapter.class, true);

    public OptionCollectionViewAdapter(Context context, UiOptionCollection uiOptionCollection) {
        // Resource 0 is never used, because getView is overridden and never inflates a layout by
        // id. The adapter is handed the collection's own list, not a copy.
        super(context, 0, uiOptionCollection.getOptions());
    }

    @Override
    public OptionViewBase getView(int position, View recyclableView, ViewGroup parent) {
        final UiOptionBase option = this.getItem(position);
        LOG.v("getThis[" + option + "]");
        // The option decides whether to reuse recyclableView or create a new view.
        return option.createOptionView(recyclableView, parent);
    }
}
