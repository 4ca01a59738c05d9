/*
 * Base RecyclerView holder for browsing elements, typed by the Element subclass it binds, plus a
 * builder interface that creates a holder inside a given parent view group.
 */
package co.syvizo.m.getpacks.browsing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.getpacks.data.api.json.Element;

public abstract class BrowsingElementViewHolder<T extends Element> extends RecyclerView.ViewHolder {

    public BrowsingElementViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T element);

    public interface BuilderBase<T extends Element> {
        public BrowsingElementViewHolder<T> build(ViewGroup parent);
    }
}
