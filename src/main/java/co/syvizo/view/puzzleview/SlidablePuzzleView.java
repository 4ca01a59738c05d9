/*
 * Base layout for a puzzle whose answer rows hold sliders, each routing its gestures and its solve
 * event back through this view. On inflation it collects the child ViewStubs, keeping an ad stub
 * apart, and later inflates rows by index through getHolder. Subclasses fill holders in
 * addSolution and views in fillViewsWithInformation. rearrangeSolutions (directly or via
 * postRearrange) then hides untagged rows, starts the solve clock and makes the puzzle touchable.
 * When a slider reaches the side, the listener judges the answer using the time between
 * presentation and the last touch.
 */
package co.syvizo.view.puzzleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.util.BenchmarkPoint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.VocabularyAdvertisementRowHolderView;
import co.syvizo.view.controller.OnStateChangedListener;
import co.syvizo.view.solutionviews.RowHolderView;
import co.syvizo.view.solutionviews.SlidableSolutionView;
import co.syvizo.view.solutionviews.SolutionView;
import co.syvizo.view.solutionviews.SolutionViewVocabularyAdvertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * The PuzzleViews' base class.
 * Inits all the logic to listen on the sliders behavior and passes the chosen solution to the
 * {@link OnStateChangedListener} to check which chosen answer was right.
 */
public abstract class SlidablePuzzleView extends LinearLayout implements PuzzleView {
    private static final LLog LOG = LLogImpl.getLogger(SlidablePuzzleView.class);

    /**
     * Answer-row stubs in child order; a stub's position in this list is the row key used by
     * inflateViewAndReturnKey and rowHolderViews.
     */
    private List<ViewStub> viewStubs = new ArrayList<ViewStub>();
    /**
     * Appended to by addSolution, emptied by clearSolutions and handed to subclasses through
     * getHolders.
     */
    private List<PuzzleSolutionHolder> holders = new ArrayList<PuzzleSolutionHolder>();

    /**
     * Refilled with this view's hit rectangle on the UI queue each time arranging finishes.
     */
    private Rect hitRectSolutionContent = new Rect();

    public SlidablePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewStub aDViewStub;
    private VocabularyAdvertisementRowHolderView adRowHolderView;
    /**
     * Set by onTouchedSolution; minus presentedPuzzleTime it gives the solve time passed to the
     * listener.
     */
    private long lastTouchTime;
    private long presentedPuzzleTime;
    /**
     * Solution view that receives the forwarded events of the current gesture; null between
     * gestures.
     */
    private View lastView;

    private boolean onClickSolve;
    /**
     * Turned on by onFinishedArranging and off once the listener reports a correct answer.
     */
    private boolean isTouchable;

    /**
     * holder for the inflated row views, keyed by their index
     */
    private SparseArray<RowHolderView> rowHolderViews = new SparseArray<RowHolderView>();

    /**
     * The listener that receives the state changes of the solutions.
     */
    private OnStateChangedListener onStateChangedListener;


    /**
     * One listener instance shared by every slider through initLogicForSlidableView.
     */
    private SolutionView.OnMoveListener onMoveListenerForSolution = new SolutionView.OnMoveListener() {
        @Override
        public void selectedTarget(boolean b) {
            // not used yet

        }

        @Override
        public void changedPosition(float rawX, float rawY, int numberOfPointer, int id) {
            solutionChangedPosition(rawX, rawY, numberOfPointer, id);
        }

        @Override
        public void onSolve(SolutionView solutionView) {
          // The cast requires that onSolve is only raised by SlidableSolutionView instances.
          onSideReached((SlidableSolutionView)solutionView);


        }
    };

    /**
     * Passes the slider's index and the solve time to the listener. A wrong answer goes to the
     * subclass's sideReached, while a right one stops further touches. Without a listener,
     * reaching the side does nothing.
     */
    protected void onSideReached(SlidableSolutionView view) {
        if (onStateChangedListener != null) {
            boolean foundCorrectAnswer = onStateChangedListener.checkChosenSolution(view.getSolutionIndex(), calculateSolveTime());

            if (!foundCorrectAnswer)
                sideReached(view);
            else
                isTouchable = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        // In edit mode neither the stubs are collected nor super.onFinishInflate is called.
        if (!isInEditMode()) {
            // we collect all view stubs, the ad stub is kept separately
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                if (child instanceof ViewStub) {
                    // The ad stub is recognised only by its id and is never added to viewStubs, so
                    // it never becomes a numbered row.
                    if (isAdView(child)) {
                        aDViewStub = (ViewStub) child;
                        LOG.i("ADDED AD VIEW STUB.");
                    } else {
                        LOG.i("ADDED VIEW STUB.");
                        viewStubs.add((ViewStub) child);
                    }
                }
            }
            super.onFinishInflate();
        }
    }

    private boolean isAdView(View child) {
        return child.getId() == R.id.vocRow_AD_stub;
    }

    public void setLastTouchTime(long lastTouchTime) {
        this.lastTouchTime = lastTouchTime;
    }

    public void setPresentedPuzzleTime(long presentedPuzzleTime) {
        this.presentedPuzzleTime = presentedPuzzleTime;
    }

    public long getPresentedPuzzleTime() {
        return presentedPuzzleTime;
    }

    public long getLastTouchTime() {
        return lastTouchTime;
    }

    /**
     * Example: presented at 10000 ms and last touched at 13500 ms gives 3500 ms.
     */
    protected long calculateSolveTime() {
        return this.lastTouchTime - this.presentedPuzzleTime;
    }


    /*
     * Interface implementations
     */

    @Override
    public void onTouchedSolution() {
        this.lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public long getOnTouchedSolutionTime() {
        return this.lastTouchTime;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    /**
     * {@inheritDoc}
     * @return true if the solution is touchable, otherwise false
     */
    @Override
    public boolean isTouchable() {
        return isTouchable;
    }

    /**
     * {@inheritDoc}
     * @param b if solution is touchable true. otherwise false.
     */
    @Override
    public void setTouchable(boolean b) {
        this.isTouchable = b;
    }

    @Override
    public void enableSolution(final int solutionId, final boolean enable) {
        // Posted so the change runs on the UI thread after pending layout work; solutionId must be
        // the key of an already inflated row or get returns null.
        this.post(new Runnable() {
            @Override
            public void run() {
                RowHolderView row = rowHolderViews.get(solutionId);
                row.getSolutionView().setEnabled(enable);

            }
        });

    }

    @Override
    public void enableAllSolutions(final boolean enable) {
       this.post(new Runnable() {
            @Override
           public void run() {

                // Reads keys 0 to size-1, so it relies on rows having been inflated for
                // consecutive indexes starting at 0.
                for (int i = 0; i < rowHolderViews.size(); i++) {
                    RowHolderView row = rowHolderViews.get(i);
                    row.getSolutionView().setEnabled(enable);
                    LOG.d("Disbale View " + i);
                }
            }

        });
    }

    @Override
    public void addSolution(int index, SparseArray<String> solution) {
        // The holder is stored before the subclass fills it, so it keeps the order in which
        // solutions were added.
        PuzzleSolutionHolder holder = new PuzzleSolutionHolder(index);
        holders.add(holder);
        this.fillHolderInformation(holder, solution);
    }

    /**
     * we dispatch the touch-events to right solutionView
     * @param event the given MotionEvent calls by user
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A cancel is rewritten as an up and sent to this view itself, which re-enters
        // onTouchEvent as ACTION_UP and so releases lastView.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            event.setAction(MotionEvent.ACTION_UP);
            this.getView().dispatchTouchEvent(event);
            return true;
        }

        // if no view is tracked yet, look for the touched solution view
        if (lastView == null) {
                // With lastView null the search returns the solution view of the first shown row
                // under the point.
                lastView = findSolutionPoint(event.getX(), event.getY(), lastView);
                if (lastView != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                        // A finger that slides onto a row mid-gesture arrives as a move, so it is
                        // turned into a down to let the solution view begin its own gesture.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        lastView.dispatchTouchEvent(event);
                    }
            }

        // ACTION_UP is last event of a touch
        if (event.getAction()== MotionEvent.ACTION_UP && lastView != null) {
            event.setAction(MotionEvent.ACTION_UP);
            lastView.dispatchTouchEvent(event);
            lastView = null;
        }

        if (lastView != null) {
            lastView.dispatchTouchEvent(event);
            }

        // Every event is consumed so that the rest of the gesture keeps arriving here.
        return true;
    }

    private void editModeSolutionPreview() {
        if (this.isInEditMode()) {
            // In edit mode the holders are emptied on every measure.
            clearSolutions();
        }
    }

    @Override
    public void clearSolutions() {
        holders.clear();

    }

    @Override
    public void rearrangeSolutions() {
        // Every row starts tagged false; rows still false after fillViewsWithInformation are
        // hidden by handleVisbilityOfViews.
        updateTagOfViews(false);
        fillViewsWithInformation();
        handleVisbilityOfViews();
        onFinishedArranging();
        // The whole puzzle is shown only from the UI queue, after the synchronous arranging steps
        // above.
        post(new Runnable() {
            @Override
            public void run() {
                SlidablePuzzleView.this.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * returns only a view
     * @return the View that is already casted in PuzzleView.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishedArranging() {
        // Starts the solve clock that calculateSolveTime measures against.
        setPresentedPuzzleTime(System.currentTimeMillis());
        isTouchable = true;
        this.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the rectangle is read after the pending layout pass.
                SlidablePuzzleView.this.getHitRect(hitRectSolutionContent);
            }
        });

        if (onStateChangedListener != null)
            onStateChangedListener.solutionsPresented();
    }

    @Override
    public boolean isInBounds(View solution, float rawX, float rawY) {
       // The bounds combine the solution view's horizontal extent with the row's vertical extent.
       // Example: a slider spanning x 100–300 in a row spanning y 50–150 contains (200, 120) but
       // not (200, 160).
       RowHolderView sv = (RowHolderView)solution;
        
       Rect rect = sv.getSolutionView().getHitRect();
        
       rect.top = sv.getHitRect().top;
       rect.bottom = sv.getHitRect().bottom;
        return rect.contains((int)rawX, (int)rawY);
    }

    /**
     * Each stub is inflated at most once, on first request; an index beyond viewStubs makes get
     * throw.
     */
    private int inflateViewAndReturnKey(int i) {
        if (rowHolderViews.get(i) == null) {
            View v = viewStubs.get(i).inflate();
            RowHolderView vocabularyRowHolderView = (RowHolderView) v;
            rowHolderViews.put(i, vocabularyRowHolderView);
        }
        return i;
    }

    /**
     * returns the row holder view for the key, inflating it first if needed
     * @param key index of the row
     * @return holderObject
     */
    protected RowHolderView getHolder(int key) {
        return rowHolderViews.get(inflateViewAndReturnKey(key));
    }

    /**
     * set tag of given layout spec.
     * @param tagIs boolean value 
     */
    private void updateTagOfViews(boolean tagIs) {
        if (rowHolderViews.size() == 0)
            return; // list is empty do nothing

        for (int r = 0; r < rowHolderViews.size(); r++) {
            // handleVisbilityOfViews later casts this tag to Boolean, so every row must be tagged
            // here before that runs.
            rowHolderViews.get(r).setTag(tagIs);
        }
    }

    @Override
    public View findSolutionPoint(float rawX, float rawY, View lastView) {
       // Returns the solution view of the first shown row containing the point. If lastView is
       // given, the point must also lie in that very row; otherwise the search goes on and may end
       // in null.
       for (int i = 0; i <rowHolderViews.size(); i++) {
            final RowHolderView rowHolderView = rowHolderViews.get(i);
            if (rowHolderView.getSolutionView().isShown()) {
                boolean isInBounds = isInBounds(rowHolderView, rawX, rawY);
                if (isInBounds && rowHolderView == lastView) {
                    return rowHolderView.getSolutionView();
                } else if (isInBounds && lastView == null) {
                    return  rowHolderView.getSolutionView();
                }
            }

        }
        return null;
    }

    public List<PuzzleSolutionHolder> getHolders() {
        return holders;
    }

    /**
     * Checks the Tag-Boolean-Value of the row holder views
     * and set the visbility.
     *
     * Important: it checks always VISBILE OR LATER ON GONE and not the opposite.
     *
     */
    private void handleVisbilityOfViews() {
        for (int i = 0; i < rowHolderViews.size(); i++) {
            final RowHolderView rowHolderView = rowHolderViews.get(i);
            rowHolderView.post(new Runnable() {

                @Override
                public void run() {
                    // A row whose tag is not a Boolean would make this cast fail;
                    // rearrangeSolutions tags all rows first.
                    if (!(Boolean) rowHolderView.getTag()) {
                        rowHolderView.setVisibility(View.GONE);
                    } else {
                        rowHolderView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    @Override
    public void postRearrange() {
        // Runs the full rearrangement on the UI thread and times it with a BenchmarkPoint.
        post(new Runnable() {
            @Override
            public void run() {
                BenchmarkPoint _bp = new BenchmarkPoint(PuzzleView.class, "REARAGNGE SOLUTIONS");
                _bp.start("POST REARRANGE");
                rearrangeSolutions();
                _bp.end();
            };
        });
    }

    protected abstract void fillViewsWithInformation();

    protected abstract void fillHolderInformation(PuzzleSolutionHolder holder, SparseArray<String> information);

    /**
     * Centres the slider horizontally at the top. Example: measured width 1080 and lp.width 400
     * give left 340 and top 0. Requires RelativeLayout params and a prior measure pass.
     */
    protected void initPositionOfSlidableView(SlidableSolutionView solutionView) {
        Rect rect = new Rect();
        solutionView.getHitRect(rect);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) solutionView.getLayoutParams();
        int left = (this.getMeasuredWidth()/2) - (lp.width / 2);
        rect.set(left, 0, 0, 0);
        solutionView.setWidth(lp.width);
        solutionView.setHeight(lp.height);
        solutionView.setStartPosition(rect.left, rect.top);
        solutionView.postMoveToStartSetVisible();
    }

    /**
     * The index set here is the value checkChosenSolution receives when this slider reaches the
     * side.
     */
    protected void initLogicForSlidableView(SlidableSolutionView solutionView, int index, RowHolderView rowHolderView) {
        solutionView.setClickToSolve(this.isOnClickSolve());
        solutionView.setSolutionIndex(index);
        solutionView.setPuzzleView(this);
        solutionView.setRowHolderView(rowHolderView);
        solutionView.setOnMoveListener(getOnMoveListenerForSolution());
    }

    @Override
    public void solutionChangedPosition(float rawX, float rawY, int numberOfPointer, int id) {
        if (this.onStateChangedListener != null) {
            this.onStateChangedListener.changedPosition(rawX, rawY, numberOfPointer, id);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        editModeSolutionPreview();
    }

    /*
     * Advertisement
     */

    protected void inflateAdView() {
    }
    private void fillAdInformation() {
        // Works only once the ad row is inflated. It fetches the next slider-placement ad, wires
        // the row to this puzzle, centres it and starts it. If no ad is found, it logs and leaves
        // the row untouched.
        if (adRowHolderView != null) {
            LOG.i("Start SolutionAD.");
            AdvertisementSystem adManager = AdvertisementSystem.getInstance();
            Advertisement advertisement;

            try {
                advertisement = adManager.getNextAdvertisement(AdvertisementPlacementType.SOLUTION_SLIDER);
                adRowHolderView.setAdvertisementObject(advertisement);
                adRowHolderView.getAdView().setPuzzleView(this);
                initPositionOfAdView(adRowHolderView.getAdView());
                adRowHolderView.startAdvertisement();
            } catch (NoAdvertisementFoundException e) {
                LOG.v("AD OBJ IS EMTPY.(NO CORRECT AD OBJECT FOUND)");
            }
        }
    }

    private void inflateAdSolutionView() {
        // The ad row is inflated at most once.
        if (aDViewStub != null && adRowHolderView == null) {
            View v = aDViewStub.inflate();
            adRowHolderView = (VocabularyAdvertisementRowHolderView) v;
        }
    }

    /*
     * Getter & Setter
     */

    public SolutionView.OnMoveListener getOnMoveListenerForSolution() {
        return onMoveListenerForSolution;
    }

    private void initPositionOfAdView(SolutionViewVocabularyAdvertisement solutionAdView) {
        Rect rect = new Rect();
        solutionAdView.getHitRect(rect);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) solutionAdView.getLayoutParams();
        // Same centring as initPositionOfSlidableView, applied to the ad slider.
        int left = (this.getMeasuredWidth()/2) - (lp.width / 2);
        rect.set(left, 0, 0, 0);
        solutionAdView.setWidth(lp.width);
        solutionAdView.setHeight(lp.height);
        solutionAdView.setStartPosition(rect.left, rect.top);
        solutionAdView.postMoveToStartSetVisible();
    }

    /**
     * Read by initLogicForSlidableView, so it must be set before the rows are wired to take
     * effect.
     */
    public void setOnClickSolve(boolean b) {
        this.onClickSolve = b;
    }

    /**
     * Called only when a slider reaches the side and the listener rejects its answer.
     */
    protected abstract void sideReached(SlidableSolutionView solutionView);

    public boolean isOnClickSolve() {
        return this.onClickSolve;
    }
}
