/*
 * Chooses and drives the study-mode item scope for a screen. createFrom reads the launching
 * activity's intent and builds a pack scope if a pack list is present, else a section scope, else
 * the all-items scope. loadAdapter and resetAdapter both start an AsyncLoader. In doInBackground
 * it calls resetItemsTable when asked, then createOptions, and wraps the result in a
 * StudyModeRecyclerAdapter. It hands that adapter to LoadCallback.onLoaded in onPostExecute.
 */
package co.syvizo.m.practice.study.strategy;

import android.app.Activity;
import android.content.Intent;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.practice.study.data.StudyModeItemUiCollection;
import co.syvizo.m.practice.study.views.adapter.StudyModeRecyclerAdapter;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

/**
 * Provides an abstraction for the types: All, Pack, Section.
 */
public abstract class StudyModeSessionScope {

    private final static LLog LOG_DATA = LLogImpl.getLogger(StudyModeSessionScope.class, true);

    public static StudyModeSessionScope createFrom(Activity activity) {

        Intent intent = activity.getIntent();

        PackIdList packIdList = PackIdList.tryExtractFrom(intent);
        SectionIdList sectionIdList = SectionIdList.tryExtractFrom(intent);

        // The pack list wins when both extras are present. With neither present, the scope covers
        // all items.
        if (packIdList != null) {
            return new StudyModeForPackScope(packIdList);
        } else if (sectionIdList != null) {
            return new StudyModeForSectionScope(sectionIdList);
        } else {
            return new StudyModeForAllScope(activity);
        }

    }

    public abstract String getModeTitle();

    protected abstract StudyModeItemUiCollection createOptions();

    /**
     * Reloads the items without resetting any stored item state.
     */
    public final void loadAdapter(LoadCallback loadCallback) {
        new AsyncLoader(loadCallback, false).execute();
    }

    /**
     * Resets the scope's items and reloads them in one background task, so the reload reads the
     * table after the reset.
     */
    public final void resetAdapter(LoadCallback loadCallback) {
        new AsyncLoader(loadCallback, true).execute();
    }

    protected abstract void resetItemsTable();

    private class AsyncLoader extends AsyncTask<Void, Void, StudyModeRecyclerAdapter> {

        private final LoadCallback loadCallback;
        private boolean resetBeforeLoad = false;

        public AsyncLoader(LoadCallback loadCallback, boolean resetBeforeLoad) {
            this.loadCallback = loadCallback;
            this.resetBeforeLoad = resetBeforeLoad;
        }

        @Override
        protected StudyModeRecyclerAdapter doInBackground(Void... params) {
            long beginTime = System.currentTimeMillis();

            // The reset must finish before createOptions so the adapter is built from the cleared
            // rows.
            if (resetBeforeLoad) {
                LOG_DATA.i("Reset requested.");
                resetItemsTable();
            } else {
                LOG_DATA.v("No reset requested.");
            }

            StudyModeItemUiCollection items = createOptions();
            StudyModeRecyclerAdapter adapter = StudyModeRecyclerAdapter.create(items);

            // The duration spans the reset, the query and the adapter creation, and is only
            // logged.
            long duration = System.currentTimeMillis() - beginTime;
            LOG_DATA.v("Create duration for " + adapter.getItemCount() + " took " + duration);

            return adapter;
        }

        @Override
        protected void onPostExecute(StudyModeRecyclerAdapter adapter) {
            // Passes on the adapter built in doInBackground.
            loadCallback.onLoaded(adapter);
        }
    }

    public interface LoadCallback {
        void onLoaded(StudyModeRecyclerAdapter studyModeRecyclerAdapter);
    }
}
