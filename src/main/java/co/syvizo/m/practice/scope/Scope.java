/*
 * Keeps a practice scope: an in-memory list of items for a set of packs, with methods to load it,
 * change items and report how many are dismissed. Items are loaded either on the calling thread by
 * loadSynchronous or by the nested ScopeItemLoader task, and both routes fill the list through
 * initWith. Answer callbacks (onCorrect, onWrong) and the item event receivers write item changes
 * to the database and then call raiseRefreshedDismissState. That method posts a DismissState event
 * only when the computed state changes. When another loaded scope with the same query raises a
 * ScopeEvent, this instance copies that scope's items.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.editor.data.ItemEditWish;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.scope.events.ScopeItemEvent;
import co.syvizo.m.practice.scope.list.ScopeItemList;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.List;

public abstract class Scope implements ScopeItemEvent.Dismiss.ReceiverUi, ScopeItemEvent.Checked.ReceiverUi, ScopeEvent.ReceiverUi {
    private static final LLog LOG = LLogImpl.getLogger(Scope.class, true);

    /**
     * One static DAO is shared by every scope instance; it is used for single-item updates and for
     * the batch position write in storePositions.
     */
    private static final SemperDao<ScopeItem> dao = DaoManager.getStudyPracticeItemDao();

    /**
     * Empties memory and resets previousState so that the next dismiss-state check always posts.
     * It then resets the database rows for this pack list, between ResetStarted and ResetFinished
     * events.
     */
    private void clearAll() {
        scopeItems.clear();
        previousState = null;

        ScopeEvent.raise(this, ScopeEvent.Change.ResetStarted);
        ScopeDao.reset(this.getPackIdList());
        ScopeEvent.raise(this, ScopeEvent.Change.ResetFinished);
    }

    /**
     * Holds the in-memory working list, and its counter supplies the dismissed count. An empty
     * list is what makes the loaders read from the database again.
     */
    private final ScopeItemList scopeItems = new ScopeItemList(this);
    final String scopeQuery;

    /**
     * Last state posted by raiseIfNeeded. Null means the next computed state is always posted.
     */
    private ScopeDismissState previousState;

    protected static final String PACK_LIST = "packIdList";

    /*****************
     * JSON Instance
     *****************/

    @JsonProperty(PACK_LIST)
    private final PackIdList packIdList;

    /**
     * Key of this scope, equal to its query
     */
    public final String scopeKey;

    /**
     * Creation timestamp of this instance
     */
    protected final long instanceCreatedAt = System.currentTimeMillis();

    /**
     * The filter which is currently set
     */
    private ScopeFilter currentScopeFilter = ScopeFilter.ALL_PACKS;

    /**
     * Stores timestamp when loading is complete
     */
    private long loadingFinishedAt = 0;

    /**
     * Handles all the asynchronous loading
     */
    private ScopeItemLoader loader = null;

    /**
     * Read together with loadingFinishedAt by checkObjectState and getIterator to report calls
     * made before the scope finished loading.
     */
    private boolean callingCodeCheckedForLoaded = false;

    protected Scope(PackIdList packIdList) {
        this.packIdList = packIdList;

        // The query is built while the base constructor runs, so it can only use state that is
        // already set, such as packIdList; subclass fields still hold their defaults here.
        this.scopeQuery = ScopeDao.createQueryFor(this);
        this.scopeKey = this.scopeQuery;
        LOG.d(scopeQuery);
    }

    /**
     * Fallback constructor, reports its use and creates an error scope.
     */
    private Scope() {
        // Reports its own use and then fills every final field with an error value, so that the
        // instance stays usable.
        ExceptionHandler.logAndSendException(new IllegalArgumentException());

        this.packIdList = PackIdList.EMPTY_ERROR_LIST;
        this.scopeQuery = "ERROR";
        this.scopeKey = "ERROR";
    }


    private void checkObjectState() {
        // A zero loadingFinishedAt means initWith has not run yet.
        if (loadingFinishedAt == 0 && callingCodeCheckedForLoaded) {
            Exception ex = new Exception("bad practice, please adjust code");
            ExceptionHandler.logAndSendException(ex);
        }
    }

    public abstract String getTitle();
    public abstract String getIconUrl();
    public abstract ItemEditWish createItemEditWish();

    /**********************
     * Public API - Methods
     **********************/

    public void add(ScopeItem scopeItem) {
        this.scopeItems.add(scopeItem);
    }

    /**
     * @return true if changes and settings can be done
     */
    public boolean canEdit() {
        return true;
    }

    public void clearList() {
        this.scopeItems.clear();
    }

    /**
     * Column in which the item positions of this scope are stored
     */
    public abstract ScopeDbColumn getDbColumn();

    /**
     * Returns the dismiss state of scope, computed from the current scopeItems.
     */
    public ScopeDismissState getDismissedState() {
        LOG.v("getDismissedState()");
        // The state is recomputed on each call and no event is raised; use
        // raiseRefreshedDismissState when listeners must be told.
        checkObjectState();
        return updateDismissedState();
    }

    public ScopeFilter getFilter() {
        return currentScopeFilter;
    }

    /**
     * Returns the scopeItems
     * This method does not know if elements are up to date, consider using isScopeSessionInvalid().
     */
    public ScopeItemList getItems() {
        LOG.v("getItems()");
        return this.scopeItems;
    }

    public ScopeItemIterator getIterator() {
        // This only reports the call; it does not stop it. The load below still runs and blocks
        // the caller if the list is empty.
        if (loadingFinishedAt == 0 && !callingCodeCheckedForLoaded) {
            Exception ex = new IllegalAccessException("You will trigger a foreground loading without knowing about it");
            ExceptionHandler.logAndSendException(ex);
        }

        loadSynchronous(false);
        // Loads if needed, then iterates only the items that are neither dismissed nor checked.
        return ScopeItemIterator.forNotDismissedNorChecked(this.scopeItems, this);
    }

    public PackIdList getPackIdList() {
        return packIdList;
    }

    public abstract ScopeContext getScopeContext();

    public String getSessionInvalidReason() {
        return "";
    }

    public boolean isLoaded() {
        return loadingFinishedAt > 0;
    }

    /**
     * @return true, if current scope object does not reflect the current state of the database anymore
     */
    public boolean isScopeSessionInvalid() {
        return false;
    }

    protected abstract List<ScopeItem> loadItemsFromDb();

    public void loadItemsSynchronous(boolean resetBeforeLoad) {
        // Does the same work as startLoading but on the calling thread, and raises LoadingStarted
        // and ItemsLoaded itself.
        ScopeEvent.raise(this, ScopeEvent.Change.LoadingStarted);

        final ScopeDismissState currentState = loadSynchronous(resetBeforeLoad);
        ScopeEvent.ItemsLoaded.post(currentState, this);
    }

    public boolean matches(Scope scope) {
        if (scope == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return false;
        }

        // Two scopes match when their queries match, whatever their class or instance. A null
        // argument is reported and treated as no match.
        return this.scopeQuery.equals(scope.scopeQuery);
    }

    /**
     * Marks the item dismissed, writes it, drops it from memory and posts the new dismiss state if
     * it changed; for example, removing the last remaining item turns the state into ALL.
     */
    public final void onCorrect(ScopeItem completedItem) {
        LOG.v("onCorrect");
        completedItem.setDismissed(true);
        dao.update(completedItem);
        scopeItems.remove(completedItem);
        raiseRefreshedDismissState();
    }


    @Override
    public void onEventMainThread(ScopeEvent scopeEvent) {
        // Events this scope raised itself are skipped, so its own changes never trigger a copy
        // back into itself.
        if (scopeEvent.scope == this) {
            LOG.v("Change for this scope, ignore.");
            return;
        }

        LOG.d(this + " - onEventMainThread( scopeEvent = " + scopeEvent + " )");

        /**
         * Copy the items of a loaded scope with the same query
         */
        if (scopeEvent.scope.isLoaded()) {
            if (scopeEvent.scope.matches(this)) {

                // Same object, nothing to copy
                if (scopeEvent.scope == this) {
                    return;
                }

                LOG.i("copy state from other scope");
                LOG.v("this.getItems().size() " + this.getItems().size());
                LOG.v("event.scope.getItems().size() " + scopeEvent.scope.getItems().size());

                // initWith also sets loadingFinishedAt, so after this copy the scope counts as
                // loaded.
                initWith(scopeEvent.scope.getItems());
            }
        } else {
            LOG.v("Ignore event from unloaded scope, no need to sync any changes");
        }
    }

    @Override
    public void onEventMainThread(ScopeItemEvent.Checked checked) {
        // Only items held by this scope are written, and the order and dismiss state stay
        // unchanged.
        if (scopeItems.contains(checked.item)) {
            LOG.i("Updating item in scope memory: " + checked.item);
            dao.update(checked.item);
        }
    }

    @Override
    public void onEventMainThread(ScopeItemEvent.Dismiss dismiss) {
        // Dismiss events for items outside this scope are ignored; otherwise the item is removed,
        // written and the state re-posted.
        if (scopeItems.contains(dismiss.item)) {
            LOG.i("removing dismissed item from scope memory: " + dismiss.item);
            scopeItems.remove(dismiss.item);
            dao.update(dismiss.item);
            raiseRefreshedDismissState();
        }
    }

    /**
     * Marks the item as checked and moves it to the end of the list, shifting the order values.
     */
    public void onWrong(ScopeItem scopeItem) {
        LOG.i("onWrong(scopeItem == " + scopeItem + ")");
        LOG.w("Scope.onWrong(), Currently method implementation only works, if the used scope item is on the front of the list!");

        if (scopeItem == null) {
            Exception exception = new IllegalArgumentException();
            ExceptionHandler.logAndSendException(exception);
            return;
        }

        scopeItem.setChecked(true);
        ScopeDao.storeItemInDb(scopeItem);

        /**
         * Adjust the local copy data
         */
        this.scopeItems.remove(scopeItem);
        // Each remaining item takes over the order value of the item before it. For example, with
        // the wrong item at 1 and the others at 2, 3 and 4, the others become 1, 2 and 3, and the
        // loop leaves 4 in localPosition.
        int localPosition = scopeItem.getOrderValue();
        int oldPosition;
        for (ScopeItem item : this.scopeItems) {
            oldPosition = item.getOrderValue();
            item.setOrderValue(localPosition);
            localPosition = oldPosition;
        }

        // The wrong item receives the last value freed by the loop and is appended at the end.
        scopeItem.setOrderValue(localPosition);
        this.scopeItems.add(scopeItem);

        // The new order values are written in one batch, after the checked flag was stored above.
        this.storePositions();
        raiseRefreshedDismissState();
    }

    public void raiseRefreshedDismissState() {
        // The state is computed and then posted only if it differs from previousState.
        ScopeDismissState currentState = updateDismissedState();
        raiseIfNeeded(currentState);
    }

    public void remove(ScopeItem scopeItem) {
        // The ItemRemoved event is raised only when an item was actually in the list; nothing is
        // written to the database.
        if (this.scopeItems.contains(scopeItem)) {
            this.scopeItems.remove(scopeItem);
            ScopeEvent.raise(this, ScopeEvent.Change.ItemRemoved);
        }
    }

    /**
     * Sets the Scope Filter
     * @param currentScopeFilter Filter
     * @return Scope this
     */
    public Scope setFilter(ScopeFilter currentScopeFilter) {
        // Setting the same filter again does nothing and raises no event.
        if (this.currentScopeFilter != currentScopeFilter) {
            LOG.i("setFilter() currentScopeFilter : " + currentScopeFilter + " OLD: " + this.currentScopeFilter);
            this.currentScopeFilter = currentScopeFilter;
            ScopeEvent.raise(this, ScopeEvent.Change.ScopeFilterChanged);
        } else {
            LOG.v("setFilter() NO CHANGE currentScopeFilter : " + this.currentScopeFilter);
        }

        return this;
    }

    public boolean shouldBlockBackgroundUpdates() {
        return false;
    }

    public void startLoading(boolean resetBeforeLoad) {
        // A list that is already filled is not reloaded unless a reset is asked for. ItemsLoaded
        // is still posted, right away, so callers always get the event.
        if ((scopeItems.size() > 0) && (! resetBeforeLoad)) {
            LOG.v("startLoading( resetBeforeLoad == false) - can be skipped, already loaded, raising event immediately and return");
            final ScopeDismissState currentState = updateDismissedState();
            ScopeEvent.ItemsLoaded.post(currentState, this);
            return;
        }

        // A finished loader is replaced because a task instance is executed once. A loader that is
        // still running makes this call a reported no-op.
        if (loader == null) {
            LOG.d("startLoading( resetBeforeLoad: " + resetBeforeLoad + " )");
            loader = new ScopeItemLoader(resetBeforeLoad);
        } else if (loader.running) {
            ExceptionHandler.logAndSendException(new Exception("loading while loading, should not happen"));
            return;
        } else {
            loader = new ScopeItemLoader(resetBeforeLoad);
        }
        loader.execute();
    }

    public void storePositions() {
        // ScopeItemsUpdateBatch receives this scope and is handed to the DAO as a batch task.
        dao.callBatchTasks(new ScopeItemsUpdateBatch(this));
    }

    public boolean supportsTts(TtsSpeakWhat want) {
        Boolean supportsTts = null;

        // A fully dismissed scope (ALL, which includes an empty list) has nothing left to speak,
        // so the result is false.
        switch (getDismissedState()) {
            case ALL:
                supportsTts = false;
        }

        if (supportsTts == null) {
            List<Pack> packs = getPackIdList().toPackList();
            // One pack that supports the wanted kind is enough to give true; the loop keeps going
            // but never turns the result back to false.
            for (Pack pack : packs) {
                if (pack.supportsTts(want)) {
                    supportsTts = true;
                }
            }
        }

        // No pack supported it, so the result defaults to false.
        if (supportsTts == null) {
            supportsTts = false;
            LOG.w("supportsTts() == FALSE");
        } else {
            LOG.v("supportsTts() == " + supportsTts);
        }

        return supportsTts;
    }

    /**********************
     * Overridden Methods
     **********************/

    @Override
    public String toString() {
        // Keeps the last four digits of the creation millis. For example, 1234567 gives
        // "ScopeClass_4567" for a ScopeClass instance.
        return this.getClass().getSimpleName() + "_" + (instanceCreatedAt % 10000);
    }

    public void updateScopePosition(ScopeItem scopeItem, int newPosition) {
        // Only the column for this scope's kind is written, so the same item keeps separate
        // positions for class, pack and section scopes.
        switch (getDbColumn()) {
            case CLASS:
                scopeItem.setPositionInClassScope(newPosition);
                break;
            case PACK:
                scopeItem.setPositionInPackScope(newPosition);
                break;
            case SECTION:
                scopeItem.setPositionInSectionScope(newPosition);
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Unknown mode: " + this));
        }
    }

    private void initWith(List<ScopeItem> items) {
        // Replaces the contents instead of the list itself, so holders of getItems keep seeing the
        // current data.
        scopeItems.clear();
        scopeItems.addAll(items);

        // This marks the scope as loaded, even when the item list is empty.
        loadingFinishedAt = System.currentTimeMillis();
    }

    /**
     * This will block your current thread!
     */
    private ScopeDismissState loadSynchronous(boolean withReset) {
        // With reset, the list is cleared first, so the size check below always loads from the
        // database.
        if (withReset) {
            LOG.i("loadSynchronous - calling scope.executeReset() first");
            clearAll();
        }

        // A filled list is reused as it is; only its state is recomputed.
        if (scopeItems.size() == 0) {
            // Load data synchronously from the database
            List<ScopeItem> items = loadItemsFromDb();
            initWith(items);
            ScopeDismissState currentState = updateDismissedState();
            LOG.i("loadSynchronous() - " + currentState + " - loaded: " + scopeItems.size());
            return currentState;
        } else {
            return updateDismissedState();
        }
    }

    private void raiseIfNeeded(ScopeDismissState newScopeState) {
        // The comparison is by reference, so a state is posted only when a different state object
        // is computed.
        if (this.previousState != newScopeState) {
            this.previousState = newScopeState;
            LOG.d("updateDismissedStateAndRaiseEvent() == " + newScopeState + " | CHANGE, will raise event | previousState == " + this.previousState);
            ScopeEvent.DismissState.post(newScopeState, this);
        }
    }

    /**
     * Computes the dismiss state from the counts of all and dismissed items
     */
    private ScopeDismissState updateDismissedState() {
        LOG.v("updateDismissedStateAndRaiseEvent() - START");

        ScopeDismissState currentState = null;
        int size = this.scopeItems.size();
        int dismissed = this.scopeItems.getCounter().getDismissedCount();

        // Empty list: the state stays plain ALL, without the counts bound, because neither branch
        // below matches when size is 0.
        if (size == 0) {
            currentState = ScopeDismissState.ALL;
        }

        // For example, 5 items with 0 dismissed give NONE, 5 with 5 give ALL and 5 with 2 give
        // SOME.
        if (dismissed == 0 && size > 0) {
            currentState = ScopeDismissState.NONE.bind(size, dismissed);
        } else if (dismissed > 0 && dismissed == size) {
            currentState = ScopeDismissState.ALL.bind(size, dismissed);
        } else if (currentState == null){
            currentState = ScopeDismissState.SOME.bind(size, dismissed);
        }

        LOG.v("updateDismissedStateAndRaiseEvent() - FINISH | currentState: " + currentState);
        return currentState;
    }

    /**********************
     * Classes
     **********************/
    private class ScopeItemLoader extends AsyncTask<Void, Void, ScopeDismissState> {
        /**
         * Copied from the constructor argument and read in all three task phases.
         */
        private boolean resetBeforeLoad = false;
        /**
         * Set in onPreExecute and cleared in onPostExecute; startLoading checks it to refuse
         * overlapping loads.
         */
        private boolean running = false;
        /**
         * Filled by doInBackground and handed to initWith on the main thread.
         */
        private List<ScopeItem> loadedItems = null;

        public ScopeItemLoader(boolean resetBeforeLoad) {
            this.resetBeforeLoad = resetBeforeLoad;
        }

        @Override
        protected ScopeDismissState doInBackground(Void... params) {
            // Only the database is used here. The in-memory list is cleared and filled on the
            // main thread.
            LOG.v("ScopeItemLoader - execute");
            // The reset runs in the background; onPreExecute has already cleared memory and
            // previousState.
            if (resetBeforeLoad) {
                ScopeEvent.raise(Scope.this, ScopeEvent.Change.ResetStarted);
                ScopeDao.reset(getPackIdList());
                ScopeEvent.raise(Scope.this, ScopeEvent.Change.ResetFinished);
            }

            loadedItems = loadItemsFromDb();
            // The returned value is unused; onPostExecute computes the real state after the list
            // is filled.
            return null;
        }

        @Override
        protected void onPostExecute(ScopeDismissState scopeDismissState) {
            running = false;
            // Checks again, because the list may have been filled between start and now.
            if ((scopeItems.size() == 0) || (resetBeforeLoad)) {
                initWith(loadedItems);
            } else {
                LOG.v("loadItemsIfRequired() - already loaded, ignore");
            }
            scopeDismissState = updateDismissedState();
            LOG.i("ScopeItemLoader - " + scopeDismissState + " - loaded: " + scopeItems.size());
            ScopeEvent.ItemsLoaded.post(scopeDismissState, Scope.this);
        }

        @Override
        protected void onPreExecute() {
            LOG.d("ScopeItemLoader - doInBackground() - START - resetBeforeLoad == " + resetBeforeLoad);
            // Set before execution starts, so a second startLoading made while this task is
            // pending is refused.
            running = true;
            if (resetBeforeLoad) {
                scopeItems.clear();
                previousState = null;
            }
            ScopeEvent.raise(Scope.this, ScopeEvent.Change.LoadingStarted);
        }
    }
}
