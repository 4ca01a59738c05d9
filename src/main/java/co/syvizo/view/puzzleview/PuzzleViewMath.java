/*
 * Lays out a math puzzle as a RelativeLayout. Answers queued with addSolution are placed, in child
 * order, on solution child views spread along an arc around a target view, optionally with ghost
 * copies and arrows. The target box comes either from three percentage attributes scaled by the
 * measured size or from the target child's hit rect, and must be set before rearrangeSolutions
 * places anything. Touch handling shares lastView (the held solution) and hitRect (filled by
 * isInBounds, reused for the pickup test). A drop hides the solution and reports its index and the
 * time since onFinishedArranging.
 */
package co.syvizo.view.puzzleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.exceptions.InvalidResourceException;
import co.syvizo.exceptions.NoViewElementFoundException;
import co.syvizo.util.BenchmarkPoint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.math.MathUtils;
import co.syvizo.view.LockscreenMathArrow;
import co.syvizo.view.controller.OnStateChangedListener;
import co.syvizo.view.solutionviews.SolutionView;
import co.syvizo.view.solutionviews.SolutionViewMath;

import java.util.ArrayList;
import java.util.List;

public class PuzzleViewMath extends RelativeLayout implements PuzzleView  {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewMath.class);

    /** Constants */
    private static final float SOLUTION_RADIUS_DEFAULT = 130;

    /**
     * Key in the SparseArray passed to addSolution under which the answer text is read; other keys
     * are ignored here.
     */
    public static final int SOLUTION_INDEX = 0;

    // factor, the drop area for solutions is bigger than base circle
    private static final float EXPANDING_SOLUTION_RADIUS_PERCENTAGE = 1.3f;

    // touch has to be within this fraction of the expanded solution circle to pick up a solution
    private static final float PICKUP_RADIUS_PERCENTAGE = 0.25f;

    /** Own Members */
    private float targetRadius;
    /**
     * Target centre and radius as percentages of the measured size; each stays null unless its
     * attribute is set, and all three must be set for targetDefinitionPresent.
     */
    private Float targetTopPercent;
    private Float targetLeftPercent;
    private Float targetRadiusPercent;

    /**
     * Start position (x, y) of the solution whose index equals correctSolutionIndex, written by
     * initPositionOfSolutionView; it stays {0, 0} until a matching solution is placed.
     */
    private float [] correctSolutionPosition = {0,0};

    private boolean isTouchable;

    /**
     * Target box in this layout's coordinates; every position on the arc is measured from its
     * centre.
     */
    private Rect hitRectTarget;
    /**
     * Scratch rect refilled by each isInBounds call; handleMovingView reads it afterwards, which
     * works because findSolutionPoint returns right after testing the view it returns.
     */
    private Rect hitRect;

    private boolean renderGhostView;

    private int targetId;
    private boolean targetDefinitionPresent;

    private View targetView;
    /**
     * Solution currently held by the finger; while it is non-null, findSolutionPoint may only
     * return this view, so a drag cannot jump to another solution.
     */
    private View lastView;

    /**
     * Compared with each placed solution's index; defaults to 0 until setCorrectSolutionIndex is
     * called.
     */
    private int correctSolutionIndex;

    /**
     * Stamped in onFinishedArranging and subtracted in droppedOnTarget to get the answer time.
     */
    private long presentedPuzzleTime;
    private long lastTouchTime;

    /** Lists */
    private List<SolutionHolder> holders;

    /**
     * Non-ghost SolutionViewMath children in child order; the n-th queued answer goes to the n-th
     * entry, and ghostViews and arrowViews are indexed the same way.
     */
    private List<SolutionViewMath> solutionViews;
    private List<SolutionViewMath> ghostViews;
    private List<LockscreenMathArrow> arrowViews;

    /** Listener */
    private OnStateChangedListener onStateChangedListener;

    /**
     * Set on each solution by initSolutions: moves go to the state listener, target selection is
     * mirrored onto the target view and the listener, and a solve becomes droppedOnTarget.
     */
    private SolutionView.OnMoveListener onMoveListenerForSolution = new SolutionView.OnMoveListener() {

        @Override
        public void changedPosition(float x, float y, int action, int solutionIndex) {
            solutionChangedPosition(x, y, action, solutionIndex);
        }

        @Override
        public void selectedTarget(boolean selected) {
            if (targetView != null) {
                targetView.setSelected(selected);
            }

            if (onStateChangedListener != null) {
                onStateChangedListener.selectedTarget(selected);
            }
        }

        @Override
        public void onSolve(SolutionView solutionView) {
            droppedOnTarget(solutionView);
        }
    };

    /**
     * One queued answer: its text and the index reported back when it is dropped.
     */
    private static class SolutionHolder {
        private String solutionText;
        private int index;
    }

    /**
     * Attributes are read by styleable position: 4 is the radius (130 px when unset), 0 to 2 the
     * optional percentages, and 3 the target id, whose absence throws InvalidResourceException.
     * With null attrs nothing is read and targetId stays 0.
     */
    public PuzzleViewMath(Context context, AttributeSet attrs) {
        super(context, attrs);
        solutionViews = new ArrayList<>();
        ghostViews = new ArrayList<>();
        arrowViews = new ArrayList<>();
        hitRectTarget = new Rect();
        hitRect = new Rect();
        holders = new ArrayList<>();

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PuzzleViewMath);
            targetRadius = a.getDimension(4, SOLUTION_RADIUS_DEFAULT);

            if (a.hasValue(0)) {
                targetTopPercent = a.getFloat(0, 0);
            }

            if (a.hasValue(1)) {
                targetLeftPercent = a.getFloat(1, 0);
            }

            if (a.hasValue(2)) {
                targetRadiusPercent = a.getFloat(2, 0);
            }

            targetDefinitionPresent = (targetTopPercent != null && targetLeftPercent != null && targetRadiusPercent != null);
            targetId = a.getResourceId(3, 0);

            if (targetId == 0) {
                throw new InvalidResourceException("targetID");
            }

            a.recycle();
        }
    }

    @Override
    public void addSolution(int index, SparseArray<String> information) {
        // Only queues the answer; nothing is shown until rearrangeSolutions runs, and repeated
        // indexes are kept as separate entries.
        SolutionHolder holder = new SolutionHolder();
        holder.index = index;
        holder.solutionText = information.get(SOLUTION_INDEX);
        holders.add(holder);
    }

    /**
     * Size and place the target view according to the percentage attributes
     */
    private void adjustTargetLayout() {

        // Example: width 1000, height 2000, radius 10, left 50, top 30 gives a 200 px square at x
        // = 500 - 100 = 400, y = 600 - 100 = 500, so the box is (400, 500, 600, 700).
        if (targetDefinitionPresent) {
            float screenWidth = getMeasuredWidth();
            float screenHeight = getMeasuredHeight();

            if (screenHeight != 0 && screenWidth != 0) {
                // This local is the box's side length and shadows the field, so the arc radius
                // used by positionOnCircle is unchanged.
                int targetRadius = (int) ((targetRadiusPercent * 2) / 100 * screenWidth);

                int x = (int) ((targetLeftPercent / 100) * screenWidth) - targetRadius / 2;
                int y = (int) ((targetTopPercent / 100) * screenHeight) - targetRadius / 2;

                LayoutParams layoutParams = new LayoutParams(targetRadius, targetRadius);
                layoutParams.setMargins(x, y, 0, 0);
                targetView.setLayoutParams(layoutParams);

                hitRectTarget.set(x, y, x + targetRadius, y + targetRadius);
            }
        }
    }

    /**
     * Target was found after all the hit calculation, hide the solution and tell the unlocker about details
     *
     * @param dropped
     */
    protected void droppedOnTarget(SolutionView dropped) {
        // Hidden so findSolutionPoint skips it from now on. The reported time is lastTouchTime
        // minus presentedPuzzleTime, e.g. a touch 3300 ms after presentation reports 3300.
        dropped.setVisibility(INVISIBLE);
        if (onStateChangedListener != null) {
            onStateChangedListener.checkChosenSolution(dropped.getSolutionIndex(), lastTouchTime - presentedPuzzleTime);
        }
    }

    /**
     * Display the dummy Solutions in Edit mode
     */
    private void editModeSolutionPreview() {
        // Only in the layout editor: the queue is replaced by one dummy answer per solution child,
        // labelled 1, 2, 3 with indexes 0, 1, 2.
        if (isInEditMode()) {
            clearSolutions();
            int solutionNumber = 0;
            for (SolutionViewMath solutionView : this.solutionViews) {
                SolutionHolder holder = new SolutionHolder();
                holder.index = solutionNumber;
                holder.solutionText = "" + (++solutionNumber);
                holders.add(holder);
                solutionView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Find a solution that was touched
     *
     * @param rawX
     * @param rawY
     * @param neglectLast if set, only this solution can be returned
     * @return
     */
    @Override
    public View findSolutionPoint(float rawX, float rawY, View neglectLast) {

        // Children are tested in child order and the first visible hit wins, so of two overlapping
        // solutions the earlier child is returned; hidden (dropped or unused) solutions are
        // skipped.
        for (SolutionViewMath solution : solutionViews) {
            if(solution.getVisibility() != VISIBLE) {
                continue;
            }
            boolean found = isInBounds(solution, rawX, rawY);

            if (found && (solution == neglectLast || neglectLast == null)) {
                return solution;
            }
        }
        return null;
    }

    /**
     * Set the view given with positions of hit rect
     *
     * @param bounds
     */
    public void getTargetHitRect(Rect bounds) {

        // With percentages the stored box is copied; otherwise the target view's own hit rect is
        // used.
        if (targetDefinitionPresent) {
            bounds.set(hitRectTarget);
        } else {
            targetView.getHitRect(bounds);
        }
    }

    /**
     * Check if the solutionView is inbounds with the scaling passed by.
     * @param solutionView
     * @param rawX
     * @param rawY
     * @return
     */
    @Override
    public boolean isInBounds(View solutionView, float rawX, float rawY) {

        // Example: a 100 px wide solution gives an expanded width of 130, and 65 is passed to
        // MathUtils.intersect as the radius around the rect's centre, with an inner radius of 0.
        solutionView.getHitRect(hitRect);

        float radius = hitRect.width() * EXPANDING_SOLUTION_RADIUS_PERCENTAGE;
        float radiusInner = 0;
        float centerX = hitRect.exactCenterX();
        float centerY = hitRect.exactCenterY();

        return MathUtils.intersect(radius / 2, radiusInner / 2, centerX, centerY, rawX, rawY);
    }

    public boolean isRenderGhostView() {
        return renderGhostView;
    }


    @Override
    public void onFinishedArranging() {
        // Start of the answer clock; called at the end of every rearrangeSolutions, so each new
        // arrangement resets it.
        presentedPuzzleTime = System.currentTimeMillis();

        if (onStateChangedListener != null) {
            onStateChangedListener.solutionsPresented();
        }
    }

    @Override
    protected void onFinishInflate() {
        // The id comes from the constructor; a missing target throws NoViewElementFoundException.
        targetView = findViewById(targetId);

        if (targetView == null) {
            throw new NoViewElementFoundException("targetView");
        }

        // Before the first measure pass the measured size is zero, which the zero check turns into
        // a no-op; onSizeChanged repeats this once sizes exist.
        adjustTargetLayout();

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);

            // Children are sorted by their ghost flag, keeping child order within each list, which
            // fixes which view each queued answer lands on.
            if (child instanceof SolutionViewMath) {
                SolutionViewMath solutionView = (SolutionViewMath) child;

                if (solutionView.isGhost()) {
                    ghostViews.add(solutionView);
                } else {
                    solutionViews.add(solutionView);
                }
            }

            // Arrows start hidden; initArrows pairs the n-th arrow with the n-th solution.
            if(child instanceof LockscreenMathArrow) {
                LockscreenMathArrow arrow = (LockscreenMathArrow) child;
                arrow.setVisibility(INVISIBLE);
                arrowViews.add(arrow);
            }
        }


        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // complete size calculation
        measureChild(targetView, widthMeasureSpec, heightMeasureSpec);

        // Runs on every measure pass, so in the editor the dummy answers are rebuilt each time.
        editModeSolutionPreview();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Re-places the percentage-defined target only when the size really changes.
        if(w != oldw || h != oldh) {
            adjustTargetLayout();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Handle Events given by the Input and crawl up to its childs
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The cancel is rewritten in place and sent through this view's own dispatch as
        // ACTION_UP, which releases any held solution.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // treat a cancel as a release
            event.setAction(MotionEvent.ACTION_UP);
            getView().dispatchTouchEvent(event);
            return true;
        }

        // While a solution is held only that one can be found, so moving off it yields null.
        View solutionView = findSolutionPoint(event.getX(), event.getY(), lastView);
        handleTouchEvents(event, solutionView);

        // Every event is consumed, so this layout keeps receiving the whole gesture.
        return true;
    }

    /**
     * Handle Motion Events and dispatch them on the corresponding childs
     * @param event
     * @param solutionView
     */
    private void handleTouchEvents(MotionEvent event, View solutionView) {
        // UP is handled first so a held solution released away from its bounds still gets its UP
        // before lastView is cleared below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onUpAction(event, solutionView);
        }

        // The finger is still on the held solution: forward the event unchanged, and drop the hold
        // on UP.
        if (solutionView == lastView && solutionView != null) {
            solutionView.dispatchTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                lastView = null;
            }
        } else if (solutionView != null && lastView == null) {
            handleMovingView(event, solutionView);
        }
    }

    /**
     * Handle a motion event that moves the view
     * @param event
     * @param solutionView
     */
    private void handleMovingView(MotionEvent event, View solutionView) {
        // Uses hitRect as left by isInBounds for this solution. Example: width 100 gives radius
        // 130, so the touch must be under 0.25 × 130 = 32.5 px from the centre to pick it up.
        float distance = MathUtils.distance(hitRect.exactCenterX(),
                                            hitRect.exactCenterY(),
                                            event.getX(),
                                            event.getY());

        float radius = hitRect.width() * EXPANDING_SOLUTION_RADIUS_PERCENTAGE;

        float percent = distance / radius;

        if (percent < PICKUP_RADIUS_PERCENTAGE) {
            lastView = solutionView;

            // The event is rewritten in place, so the solution's first event is a DOWN even when
            // the finger arrived by moving.
            event.setAction(MotionEvent.ACTION_DOWN);
            solutionView.dispatchTouchEvent(event);
        }
    }

    /**
     * Release the previously held solution view when the touch ends elsewhere
     * @param event
     * @param solutionView
     */
    private void onUpAction(MotionEvent event, View solutionView) {
        // Since findSolutionPoint only returns the held view or null, a mismatch here means the
        // finger was lifted off the held solution.
        if (lastView != solutionView && lastView != null) {
            event.setAction(MotionEvent.ACTION_UP);
            lastView.dispatchTouchEvent(event);
            lastView = null;
        }

    }

    /**
     * Calculate a position of the solution view based on the information recieved
     * @param index
     * @param maxSize
     * @param decreaseRadiusBy
     */
    private PointF positionOnCircle(int index, int maxSize, float decreaseRadiusBy) {
        // Indexes are centred and spread over 1.3 × PI × (maxSize - 1) / maxSize. Example with 3
        // answers and radius 130: positions -1, 0, 1 give angles about -78°, 0°, 78°, so offsets
        // about (-127, 27), (0, 130) and (127, 27), the middle one straight below the target
        // centre.
        double position = index - (maxSize - 1) / 2.0;
        PointF result = new PointF();
        double angle = Math.PI * (position / maxSize) * 1.3;
        result.x = (float) (Math.sin(angle) * (targetRadius - decreaseRadiusBy));
        result.y = (float) (Math.cos(angle) * (targetRadius - decreaseRadiusBy));

        return result;
    }

    /**
     * Reset, place and show the solutions and ghosts around the target
     */
    @Override
    public void rearrangeSolutions() {
        // Clears the used flag on every view first, so views left over from an earlier, larger
        // arrangement end up hidden by handleVisbilities.
        for (SolutionViewMath solutionView : solutionViews) {
            solutionView.setTag(Boolean.valueOf(false));
        }

        if (renderGhostView) {
            for (SolutionViewMath solutionView : ghostViews) {
                solutionView.setTag(Boolean.valueOf(false));
            }
        }

        // The target box must be current before ghosts and solutions are placed, since all
        // positions are relative to its centre; visibilities come after all used views are
        // flagged.
        measureTargetHitRect();
        initGhosts();
        initSolutions();
        handleVisbilities();
        onFinishedArranging();
    }

    /**
     * Handle the visibilites
     */
    private void handleVisbilities() {
        for (SolutionViewMath solutionView : ghostViews) {
            // A null tag (ghosts are never flagged when ghost rendering is off) counts as unused,
            // so those ghosts are hidden.
            if (!Boolean.TRUE.equals(solutionView.getTag())) {
                solutionView.setVisibility(INVISIBLE);

            }
        }

        for (SolutionViewMath solutionView : solutionViews) {
            // Every solution view was flagged false or true above, so the tag is never null here.
            if (!(Boolean) solutionView.getTag()) {
                solutionView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Set the calculated solutions on the given solutionViews
     */
    private void initSolutions() {
        int solutionCount = 0;
        // Holders must not outnumber solution children, or solutionViews.get throws
        // IndexOutOfBoundsException.
        int maxSolution = holders.size();

        for (SolutionHolder holder : holders) {
            SolutionViewMath solution = solutionViews.get(solutionCount);
            solution.setText(holder.solutionText);
            solution.setSolutionIndex(holder.index);
            solution.setPuzzleView(this);
            solution.setRefitText(true);
            solution.setOnMoveListener(onMoveListenerForSolution);
            solution.setTag(Boolean.valueOf(true));

            // position
            initPositionOfSolutionView(solution, solutionCount, maxSolution);

            // arrows
            initArrows(solution, solutionCount, maxSolution);

            solutionCount++;
        }
    }

    /**
     * So apparently a view can have an arrow, then these arrows will be initialized and populated according to the situation
     * @param solution
     * @param solutionCount
     * @param maxSolution
     */
    private void initArrows(SolutionViewMath solution, int solutionCount, int maxSolution) {

        // Arrows are optional; when any exist there must be one per queued answer.
        if (arrowViews.isEmpty() || arrowViews.size() <= 0) {
            return;
        }

        LockscreenMathArrow arrow = arrowViews.get(solutionCount);
        arrow.setSolutionView(solution);
        // Arrows sit on the arc at half the target radius, between the target and their solution.
        PointF position = positionOnCircle(solutionCount, maxSolution, targetRadius / 2);
        // The arc point is an offset from the target centre; subtracting the view's own centre
        // turns it into a top-left position.
        position.x = position.x - arrow.getCenter().x + hitRectTarget.centerX();
        position.y = position.y - arrow.getCenter().y + hitRectTarget.centerY();
        arrow.setStartPosition(position.x, position.y);
        // Points the arrow at the centre of its solution's start position.
        arrow.rotateToTarget(solution.getStartX() + (solution.getWidth() / 2.0f), solution.getStartY() + (solution.getHeight() / 2.0f), hitRectTarget);
        arrow.postMoveToStart();
        solution.setSolutionArrow(arrow);
    }

    /**
     * So if a solutionView is going to be placed somewhere, this method helps out with that, so they will be distributed along a circle around the target.
     * @param solution
     * @param solutionCount
     * @param maxSolution
     */
    private void initPositionOfSolutionView(SolutionViewMath solution, int solutionCount, int maxSolution) {
        PointF position = positionOnCircle(solutionCount, maxSolution, 0);
        // Same conversion as for arrows, but on the full radius.
        position.x = position.x - solution.getCenter().x + hitRectTarget.centerX();
        position.y = position.y - solution.getCenter().y + hitRectTarget.centerY();
        solution.setStartPosition(position.x, position.y);

        // Records where the correct answer starts, readable via getCorrectSolutionPosition.
        if (solution.getSolutionIndex() == correctSolutionIndex){
            LOG.d("solution.getCurrentX()" + solution.getCurrentX());
            LOG.d("solution.getCurrentY()" + solution.getCurrentY());

            correctSolutionPosition[0] = position.x;
            correctSolutionPosition[1] = position.y;
        }

        // Moves the view to its start position and shows it.
        solution.postMoveToStartSetVisible();
    }

    /**
     *  Show / Hide the ghost views
     */
    private void initGhosts() {

        // Ghosts get the same text, index and arc position as their solution, so each sits under
        // its solution's start point.
        int solutionCount = 0;
        int maxSolution = holders.size();

        if (!isRenderGhostView()) {
            return;
        }

        for (SolutionHolder holder : holders) {
            // When ghosts are rendered there must be at least as many ghost children as queued
            // answers.
            SolutionViewMath solution = ghostViews.get(solutionCount);
            solution.setRefitText(true);
            solution.setText(holder.solutionText);
            solution.setSolutionIndex(holder.index);
            solution.setPuzzleView(this);

            PointF position = positionOnCircle(solutionCount, maxSolution, 0);
            position.x = position.x - solution.getCenter().x + hitRectTarget.centerX();
            position.y = position.y - solution.getCenter().y + hitRectTarget.centerY();
            solution.setStartPosition(position.x, position.y);
            solutionCount++;
            solution.postMoveToStartSetVisible();
            solution.setTag(Boolean.valueOf(true));
        }
    }

    /**
     * Update the hit rect of the target, either from the target view or from the percentage attributes
     */
    private void measureTargetHitRect() {
        // Without percentages the target child's hit rect is used; with them the box is recomputed
        // from the measured size, e.g. width 1000 and radius 10 give a 200 px side, and it is left
        // unchanged while the size is zero.
        if (!targetDefinitionPresent) {
            targetView.getHitRect(hitRectTarget);
        } else {
            float screenWidth = getMeasuredWidth();
            float screenHeight = getMeasuredHeight();

            if (screenHeight != 0 && screenWidth != 0) {
                int s = (int) ((targetRadiusPercent * 2) / 100 * screenWidth);

                int x = (int) ((targetLeftPercent / 100) * screenWidth) - s / 2;
                int y = (int) ((targetTopPercent / 100) * screenHeight) - s / 2;

                hitRectTarget.set(x, y, x + s, y + s);
            }
        }
    }

    public void setRenderGhostView(boolean renderGhostView) {
        this.renderGhostView = renderGhostView;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SolutionViewMath> getSolutionViews() {
        return solutionViews;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void clearSolutions() {
        // Only empties the queue; the views keep their text and visibility until the next
        // rearrangeSolutions.
        holders.clear();
    }

    @Override
    public void onTouchedSolution() {
        // Start of the time measured in droppedOnTarget; until it is called the value is 0.
        lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public long getOnTouchedSolutionTime() {
        return lastTouchTime;
    }

    @Override
    public void postRearrange() {
        // Posted to the view's message queue, so the rearrangement runs after the current pass and
        // is timed by BenchmarkPoint.
        post(new Runnable() {
            @Override
            public void run() {
                BenchmarkPoint bp = new BenchmarkPoint(PuzzleView.class, "REARAGNGE SOLUTIONS");
                bp.start("POST REARRANGE");
                rearrangeSolutions();
                bp.end();
            }
        });
    }

    @Override
    public void solutionChangedPosition(float x, float y, int action, int solutionIndex) {
        if (onStateChangedListener != null) {
            onStateChangedListener.changedPosition(x, y, action, solutionIndex);
        }
    }

    @Override
    public long getPresentedPuzzleTime() {
        return presentedPuzzleTime;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    @Override
    public boolean isTouchable() {
        return isTouchable;
    }

    @Override
    public void setTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
    }

    /**
     * Read in initPositionOfSolutionView, so set it before rearranging to record the correct
     * answer's position.
     */
    public void setCorrectSolutionIndex(int correctSolutionIndex){
        this.correctSolutionIndex = correctSolutionIndex;
    }

    public float [] getCorrectSolutionPosition(){
        // A copy is returned, so callers cannot change the stored position.
        return correctSolutionPosition.clone();
    }

    @Override
    public void enableSolution(int solutionId, boolean enable) {
    }

    @Override
    public void enableAllSolutions(boolean enable) {
    }
}
