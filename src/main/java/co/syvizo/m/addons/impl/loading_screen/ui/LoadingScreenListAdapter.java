/*
 * Holds the entries behind the app selection list on top of a filterable base that keeps the
 * original list separate from the displayed items. Each config is wrapped in an entry that tracks
 * its enabled mark and whether that mark differs. Rows toggle their entry through the checkbox or
 * a row click, and a sticky flag records that some toggle made a difference.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.misc.FilterableAdapter;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.CheckBoxItemView;
import co.syvizo.m.ui.UybMaterialCheckboxView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter listing the loading screen apps, optionally with check boxes.
 */
public class LoadingScreenListAdapter extends FilterableAdapter
                                             <LoadingScreenListAdapter.V631_LoadingScreenListItemViewHolder,
                                              LoadingScreenAppEntry> {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenListAdapter.class, true);

    public interface OnItemClickedListener {
        void onItemClicked(LoadingScreenAppConfig config);
    }

    private final boolean showCheckboxes;
    /**
     * Sticky: once a toggle leaves an entry changed, the flag stays true even if the user toggles
     * it back. Only setApps resets it to false.
     */
    private boolean changes = false;

    private OnItemClickedListener itemClickedListener;

    public LoadingScreenListAdapter(boolean showCheckboxes) {
        super(new ArrayList<LoadingScreenAppEntry>());
        this.showCheckboxes = showCheckboxes;
    }

    public void setItemClickedListener(OnItemClickedListener listener) {
        itemClickedListener = listener;
    }

    public void addApp(LoadingScreenAppConfig element) {
        addApp(element, false);
    }

    public void addApp(LoadingScreenAppConfig element, boolean isPreEnabled) {
        LoadingScreenAppEntry entry = new LoadingScreenAppEntry(element);
        if (isPreEnabled) {
            entry.setEnabled(true);
        }

        // getItemCount() counts the displayed items, so the entry is appended after the last
        // visible row.
        add(getItemCount(), entry);
    }

    public void clearApps() {
        // Ending filtering after swapping in an empty original list also empties the displayed
        // items.
        setOriginalList(new ArrayList<LoadingScreenAppEntry>());
        filteringEnds();
    }

    /**
     * Scans the original list, not the filtered one, so changed entries hidden by a search are
     * still returned. Returns an empty list when nothing changed.
     */
    public List<LoadingScreenAppConfig> getElementsWithChanges() {
        List<LoadingScreenAppConfig> entryList = new ArrayList<>();
        for (LoadingScreenAppEntry loadingScreenAppEntry : getOriginalList()) {
            if (loadingScreenAppEntry.hasChange()) {
                entryList.add(loadingScreenAppEntry.getApp());
            }
        }
        
        return entryList;
    }

    @Override
    public V631_LoadingScreenListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        CheckBoxItemView v = (CheckBoxItemView) inflater.inflate(R.layout.check_box_item, parent, false);
        View checkBox = v.findViewById(R.id.check_box_item_materialCheckBox);

        if (showCheckboxes) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so rows lay out the same
            // either way.
            checkBox.setVisibility(View.INVISIBLE);
        }

        return new V631_LoadingScreenListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(V631_LoadingScreenListItemViewHolder holder, int position) {
        LOG.d("onBind()");
        // The position indexes the displayed (possibly filtered) items.
        LoadingScreenAppEntry element = getItems().get(position);
        holder.attach(element);
    }

    public class V631_LoadingScreenListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final CheckBoxItemView checkBoxItemView;
        private LoadingScreenAppEntry element;

        public V631_LoadingScreenListItemViewHolder(CheckBoxItemView checkBoxItemView) {
            super(checkBoxItemView);
            this.checkBoxItemView = checkBoxItemView;

            // The listener and the flag are read once, when the holder is built, so a listener set
            // later reaches only holders created after that. With neither present the row is not
            // clickable.
            if (itemClickedListener == null && showCheckboxes == false) {
                this.checkBoxItemView.setClickable(false);
            } else {
                this.checkBoxItemView.setOnCheckBoxClickedListener(new UybMaterialCheckboxView.OnCheckBoxClickedListener() {
                    @Override
                    public void onCheckBoxClicked(View view, boolean isChecked) {
                        updateInfo(isChecked);
                    }
                });
                this.checkBoxItemView.setOnClickListener(this);
            }
        }

        private void attach(LoadingScreenAppEntry element) {
            this.element = element;

            //Load Icon
            Drawable icon = element.getApp().getDeviceApp().tryGetIcon(checkBoxItemView.getContext());
            if (icon != null) {
                checkBoxItemView.setIcon(icon);
            }

            checkBoxItemView.setTitleText(element.getApp().getDeviceApp().getName());
            checkBoxItemView.setChecked(element.isMarkedEnable());
        }

        /**
         * Example: checking an unchecked entry gives hasChange true, so changes becomes true;
         * unchecking it again leaves changes true because the flag is already set.
         */
        private void updateInfo(boolean isChecked) {
            element.setEnabled(isChecked);
            setChanges((changes) ? true : element.hasChange());
        }

        @Override
        public void onClick(View view) {
            // A row click toggles the box itself, records the new state, and then passes the
            // config to the listener, if one is set.
            checkBoxItemView.setChecked(!checkBoxItemView.isChecked());
            updateInfo(checkBoxItemView.isChecked());
            if (itemClickedListener != null) {
                itemClickedListener.onItemClicked(element.getApp());
            }
        }
    }

    public boolean hasChanges() {
        return changes;
    }

    public void setChanges(boolean changes) {
        this.changes = changes;
    }

    public void setApps(List<LoadingScreenAppConfig> elements) {
        List<LoadingScreenAppEntry> entries = new ArrayList<>();

        for (LoadingScreenAppConfig element : elements) {
            LoadingScreenAppEntry entry = new LoadingScreenAppEntry(element);
            entries.add(entry);
        }

        // Entries are built fresh from the configs, so the changes flag starts over with the new
        // list.
        changes = false;
        setOriginalList(entries);

        notifyDataSetChanged();
    }
}
