/*
 * Spreads the free vertical space of the puzzle root layout. The summed height of the fixed
 * elements is captured once at construction. render() subtracts it from the root's measured
 * height, and preview() subtracts it from the window height. Two SpaceData shares of the result
 * are added together as an offset. That offset is added to the clock view's height, and the rest
 * of the free space becomes bottom padding on the puzzle view screen.
 */
package co.syvizo.m.alg.puzzle.space;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.puzzle.PuzzleRootLayout;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.application.util.ViewGetterUtils;

public class SpaceRenderer {

    private final PuzzleRootLayout rootView;
    private final PuzzleViewScreen puzzleViewScreen;

    private final Resources resources;
    private final View clockView;

    /**
     * Computed once in the constructor, so later changes to the element dimensions are not picked
     * up by this instance.
     */
    private final float totalElementsHeight;

    private SpaceRenderer(PuzzleRootLayout puzzleRootLayout) {
        this.rootView = puzzleRootLayout;
        this.resources = puzzleRootLayout.getResources();

        // In the layout editor's edit mode, four fixed dimensions replace the resource array.
        if(puzzleRootLayout.isInEditMode()) {
            this.totalElementsHeight = collectElementHeightInEditMode();
        } else {
            this.totalElementsHeight = collectElementHeight();
        }
        clockView = ViewGetterUtils.findView(puzzleRootLayout, R.id.lock_clockView, View.class);
        puzzleViewScreen = ViewGetterUtils.findView(puzzleRootLayout, R.id.both_puzzleViewScreen, PuzzleViewScreen.class);
    }

    /**
     * Both shares are taken from the same spaceLeft. For example, 400 px split 25% and 10% with
     * loose limits gives 100 + 40 = 140.
     */
    private int calculateHeightOffset(float spaceLeft) {
        SpaceData topData = SpaceData.ClockTop.create(resources);
        SpaceData bottomData = SpaceData.ClockBottom.create(resources);

        int topSpace = topData.calculateFrom(spaceLeft);
        int bottomSpace = bottomData.calculateFrom(spaceLeft);
        int offset = topSpace + bottomSpace;

        return offset;
    }

    private float collectElementHeight() {
        // The array is recycled right after summing, so it must not be used after this method.
        TypedArray arr = resources.obtainTypedArray(R.array.milu_elements_dimen_heights);
        float totalHeight = totalHeightFromArray(arr);
        arr.recycle();
        return totalHeight;
    }

    private float collectElementHeightInEditMode() {
        float totalHeight = 0;
        totalHeight+= resources.getDimensionPixelSize(R.dimen.shoutbar_height);
        totalHeight+= resources.getDimensionPixelSize(R.dimen.bottombar_height);
        totalHeight+= resources.getDimensionPixelSize(R.dimen.clock_height);
        totalHeight+= resources.getDimensionPixelSize(R.dimen.puzzle_group_height);
        return totalHeight;
    }


    public static SpaceRenderer create(PuzzleRootLayout puzzleRootLayout) {
        return new SpaceRenderer(puzzleRootLayout);
    }

    private void render(float spaceLeft) {
        float heightOffset = calculateHeightOffset(spaceLeft);
        // When the offset is not positive, neither the clock nor the padding is touched.
        if(heightOffset > 0) {
            renderClock(heightOffset);
            renderPuzzleViewScreen(spaceLeft, heightOffset);
        }
    }

    private void renderClock(float offset) {
        int clockHeight = resources.getDimensionPixelSize(R.dimen.clock_height);
        if(clockHeight > 0) {
            // The clock keeps its base height and grows by the whole offset. The clock view must
            // already have layout params, or the next line fails.
            int addedHeight = (int) (clockHeight + offset);

            ViewGroup.LayoutParams clockParams = clockView.getLayoutParams();
            clockParams.height = addedHeight;
            clockView.setLayoutParams(clockParams);
        }
    }

    private void renderPuzzleViewScreen(float spaceLeft, float offset) {
        // The puzzle screen gets the leftover free space as bottom padding. For example, spaceLeft
        // 400 and offset 140 give 260 px.
        int paddingBottom = (int) (spaceLeft - offset);
        puzzleViewScreen.setPadding(0, 0, 0, paddingBottom);
    }

    private float totalHeightFromArray(TypedArray intArray) {
        // The sum is accumulated as an int and widened to float on return.
        int totalHeight = 0;
        for(int i = 0; i < intArray.length(); i++) {
            // Every array entry must be a reference to a dimension resource, since only its
            // resourceId is resolved here.
            int resource = intArray.peekValue(i).resourceId;
            int height = resources.getDimensionPixelSize(resource);
            totalHeight += height;
        }

        return totalHeight;
    }

    // - - - - - - - - - - - - - - - - - - -
    // Public
    // - - - - - - - - - - - - - - - - - - -

    public void preview() {
        // Uses the window height instead of a measured height, so it can run before layout. A
        // fixed 275 px is taken off before rendering, with no check that the result is positive.
        float freeSpaceHeight = PixelUtils.getWindowHeight(puzzleViewScreen.getContext()) - totalElementsHeight;
        render(freeSpaceHeight - 275);
    }

    public void render() {
        //Get free remaining space
        float freeSpaceHeight = rootView.getMeasuredHeight() - totalElementsHeight;
        if(freeSpaceHeight > 0) {
            render(freeSpaceHeight);
        }

    }
}
