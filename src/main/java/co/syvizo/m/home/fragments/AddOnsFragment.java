/*
 * Shows the add-ons from AddOnFactory in a two-column grid. The adapter is rebuilt when the view
 * is created, on every resume, and whenever an UpdateAddOnViewsEvent arrives. The fragment is
 * registered on the event bus only between onResume and onPause. The event handler runs on a
 * background thread, so it posts the refresh to the RecyclerView, which runs it on the UI thread.
 */
package co.syvizo.m.home.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.events.UpdateAddOnViewsEvent;
import co.syvizo.m.addons.views.AddOnRecyclerViewAdapter;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AddOnsFragment extends UybFragmentBase implements UpdateAddOnViewsEvent.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(AddOnsFragment.class, true);

    private RecyclerView recyclerView;

    /**
     * Sets a new adapter each time instead of updating the old one, so the list always comes from
     * a fresh call to AddOnFactory.getAddOns().
     */
    private void updateUi(RecyclerView recyclerView) {
        recyclerView.setAdapter(new AddOnRecyclerViewAdapter(AddOnFactory.getAddOns()));
    }

    @Override
    public ActivityIdentifier getTrackingIdentifier() {
        return ActivityIdentifier.AddOns;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout's root view is the RecyclerView itself. It is kept in a field so the event
        // handler and onResume can refresh it later.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_addons, container, false);

        // grid with two columns
        GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        updateUi(recyclerView);
        return recyclerView;
    }

    @Override
    public void onEventBackgroundThread(UpdateAddOnViewsEvent updateAddOnViewsEvent) {

        // The field is null until onCreateView has run, so events that arrive earlier are dropped.
        // View.post moves the adapter change off the background thread and onto the UI thread.
        if (this.recyclerView != null) {
            this.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the runnable runs, not when it was posted.
                    updateUi(AddOnsFragment.this.recyclerView);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UybEventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UybEventBus.register(this);

        // On the first resume onCreateView has already set an adapter, so this builds it a second
        // time. On later resumes it picks up add-on changes made while the fragment was paused and
        // not listening.
        if (recyclerView != null) {
            updateUi(recyclerView);
        }
    }
}
