/*
 * Distributes the vertical space left over by fixed-height elements. The constructor sums those
 * heights once, using fixed dimensions in the layout editor or a resource array otherwise, and
 * looks up the clock view and the puzzle screen. render uses the root's measured height and
 * preview uses the window height. Both subtract the sum and pass the rest to the private render.
 * The private render grows the clock by the ClockTop plus ClockBottom shares and gives the
 * remainder to the puzzle screen as bottom padding.
 */
package co.syvizo.alg.puzzle.space;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.puzzle.PuzzleRootLayout;
import co.syvizo.alg.puzzle.PuzzleViewScreen;

public class SpaceRenderer
{
    private static final LLog LOG = LLogImpl.getLogger(SpaceRenderer.class);
    private final PuzzleRootLayout rootView;
    private final View clockView;
    private final PuzzleViewScreen puzzleViewScreen;
    private final Resources resources;
    private final float totalElementsHeight;

    public static SpaceRenderer create(PuzzleRootLayout puzzleRootLayout)
    {
        return new SpaceRenderer(puzzleRootLayout);
    }

    private SpaceRenderer(PuzzleRootLayout rootView)
    {
        this.rootView = rootView;
        this.resources = rootView.getResources();

        float tmpTotalElementsHeight;
        if(rootView.isInEditMode())
        {
            // The editor preview uses four fixed dimensions instead of the resource array.
            tmpTotalElementsHeight = collectElementHeightInEditMode();
        }
        else
        {
            tmpTotalElementsHeight = collectElementHeight();
        }
        totalElementsHeight = tmpTotalElementsHeight;

        this.clockView = ViewGetterUtils.findView(rootView, R.id.lock_clockView, View.class);
        this.puzzleViewScreen = ViewGetterUtils.findView(rootView, R.id.both_puzzleViewScreen, PuzzleViewScreen.class);
    }

    private float collectElementHeightInEditMode()
    {
        float tmpTotalElementsHeight = 0;
        tmpTotalElementsHeight += resources.getDimensionPixelSize(R.dimen.bulletin_height);
        tmpTotalElementsHeight += resources.getDimensionPixelSize(R.dimen.bottombar_height);
        tmpTotalElementsHeight += resources.getDimensionPixelSize(R.dimen.clock_height);
        tmpTotalElementsHeight += resources.getDimensionPixelSize(R.dimen.puzzle_group_height);
        return tmpTotalElementsHeight;
    }

    private float collectElementHeight()
    {
        TypedArray elementsHeightsResIds = resources.obtainTypedArray(R.array.milu_elements_dimen_heights);
        float tmpTotalElementsHeight = totalHeightFromArray(elementsHeightsResIds);
        // The TypedArray is recycled once it has been summed, as Android requires for obtained
        // arrays.
        elementsHeightsResIds.recycle();
        return tmpTotalElementsHeight;
    }

    private float totalHeightFromArray(TypedArray elementsHeightsResIds)
    {
        int totalHeight = 0;

        for (int index=0; index< elementsHeightsResIds.length(); index++)
        {
            // Each entry is a reference to a dimension, so its resourceId is resolved to pixels
            // here.
            int resId = elementsHeightsResIds.peekValue(index).resourceId;
            totalHeight += resources.getDimensionPixelSize(resId);
        }

        return totalHeight;
    }

    public void preview()
    {
        // Unlike render(), this path does not read the measured root and has no positive check, so
        // it does not need a measured layout.
        float restSpace = PixelUtils.getWindowHeight(puzzleViewScreen.getContext()) - totalElementsHeight;
        render(restSpace);
    }

    public void render()
    {
        LOG.fCall("render");
        float restSpace = rootView.getMeasuredHeight() - totalElementsHeight;
        LOG.v("rootHeight = "+rootView.getMeasuredHeight()+"px | "+
                "totalElementsHeight "+totalElementsHeight+"px");

        LOG.v("restSpace = "+restSpace+"px");

        // A root that has not been measured yet reports 0, which gives a negative rest, so nothing
        // is resized until there is free space.
        if(restSpace > 0)
        {
            render(restSpace);
        }
    }

    private void render(float restSpace)
    {
        LOG.fCall("render", restSpace);
        float heightOffset = calculateHeightOffset(restSpace);
        if(heightOffset > 0)
        {
            renderClock(heightOffset);
            renderPuzzleViewScreen(restSpace, heightOffset);
        }
    }

    private int calculateHeightOffset(float restSpace)
    {
        SpaceData topClock = SpaceData.ClockTop.create(resources);
        SpaceData bottomClock = SpaceData.ClockBottom.create(resources);
        int topHeightOffset = topClock.calculateFrom(restSpace);
        int bottomHeightOffset = bottomClock.calculateFrom(restSpace);
        LOG.v("topClockSpace "+topHeightOffset+"px, "+topClock);
        LOG.v("bottomClock "+bottomHeightOffset+"px, "+bottomClock);
        // Example: 420 px of rest space with a top share of 30% and a bottom share of 20% gives
        // 126 + 84 = 210 px, before each part is clamped to its own min and max.
        return topHeightOffset + bottomHeightOffset;
    }

    private void renderClock(float heightOffset)
    {
        LOG.fCall("renderClock", heightOffset);
        ViewGroup.LayoutParams lp = clockView.getLayoutParams();
        LOG.v("ClockHeight before "+lp.height+"px");
        // The offset is added to the current height, so each call grows the clock on top of the
        // previous result; the compound assignment truncates the float to an int.
        lp.height += heightOffset;
        LOG.v("ClockHeight after " + lp.height + "px");
        clockView.setLayoutParams(lp);
    }

    private void renderPuzzleViewScreen(float restSpace, float heightOffset)
    {
        LOG.fCall("renderPuzzleViewScreen", restSpace, heightOffset);
        // The padding holds what the clock did not take; for 420 px of rest space and a 210 px
        // offset, it is 210 px.
        float bottomSpace = restSpace - heightOffset;
        LOG.i("bottomSpace = " + bottomSpace);
        puzzleViewScreen.setPadding(0, 0, 0, (int) bottomSpace);
    }
}
