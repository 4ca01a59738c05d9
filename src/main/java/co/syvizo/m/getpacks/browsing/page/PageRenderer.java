/*
 * Turns a page response into the rows of a RecyclerView grid. parsePageFrom first pads the element
 * list with empty cells so that a change of view type starts a new row, then hands it, with the
 * response's install context, to a BrowsingPageAdapter. The adapter and its PageLayoutManager are
 * created on the first page, once the RecyclerView has been measured, and reused for later pages.
 * Each bound page scrolls back to the top.
 */
package co.syvizo.m.getpacks.browsing.page;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.browsing.EmptyElement;
import co.syvizo.m.getpacks.browsing.page.data.PageElements;
import co.syvizo.m.getpacks.browsing.page.data.PageResponse;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.ui.ColumnCount;

import java.util.ArrayList;
import java.util.List;

public class PageRenderer {

    private static final LLog LOG = LLogImpl.getLogger(PageRenderer.class);

    private final RecyclerView pageRecyclerView;
    private final int maxColumnCount;
    private final Context context;

    private BrowsingPageAdapter pageAdapter;

    public PageRenderer(RecyclerView pageRecyclerView) {
        this.pageRecyclerView = pageRecyclerView;
        this.context = pageRecyclerView.getContext();
        // Span count of the grid, taken as the column count of a full-width element; the padding
        // arithmetic below also works in these columns.
        this.maxColumnCount = ColumnCount.Full.getColumnCount(context);
    }

    private void bindElements(BrowsingPageAdapter pageAdapter, List<Element> uiElements, PageResponse response) {
        pageAdapter.bind(new PageElements(uiElements, response.getInstallContext()));
        // Each new page is shown from its first row rather than at the previous scroll offset.
        this.pageRecyclerView.scrollToPosition(0);
    }

    private BrowsingPageAdapter createAndPrepareAdapter(int pageWidth, int pageHeight) {

        this.pageAdapter = new BrowsingPageAdapter(pageWidth, pageHeight);
        PageLayoutManager pageLayoutManager = new PageLayoutManager(pageRecyclerView.getContext(), this.pageAdapter, maxColumnCount);
        this.pageRecyclerView.setLayoutManager(pageLayoutManager);
        this.pageRecyclerView.setAdapter(this.pageAdapter);

        return this.pageAdapter;
    }

    private boolean isDifferentViewType(Element currentElement, Element newElement) {
        return currentElement.getViewElementType() != newElement.getViewElementType();
    }

    @NonNull
    protected List<Element> modifyListForEmptyCells(List<Element> uiElements) {
        List<Element> newList = new ArrayList<>();
        // Counts columns used in the current row, not elements. With 4 columns: element A of type
        // X taking 2 columns leaves 2; the next element B of type Y differs, so EmptyElement(2) is
        // added, the count becomes 4, B is added and (4 + 1) % 4 gives 1. When a row fills
        // exactly, the modulo returns 0 and the next element starts a row without padding. An
        // empty input gives an empty list.
        int elementsInCurrentRow = 0;
        Element currentElement = null;
        // iterate over the list and insert an empty element if necessary to align the columns / rows
        for (Element newElement : uiElements) {
            boolean firstElement = elementsInCurrentRow == 0;

            if (firstElement) {
                // The element that opened the row or group is the reference for later type
                // comparisons in that row.
                currentElement = newElement;
            } else {
                // determine the view type based on the last element
                // since all elements of a group have the same view type (and the empty element is always inserted at the end of a different group)
                if (isDifferentViewType(currentElement, newElement)) {
                    // this element is the first of a new "group" with a different view type
                    int remainingSpace = maxColumnCount - elementsInCurrentRow;
                    newList.add(new EmptyElement(remainingSpace));
                    elementsInCurrentRow += remainingSpace;
                    currentElement = newElement;
                }
            }

            // insert all real elements
            newList.add(newElement);

            int columnCount = newElement.getColumnCount(this.context);
            elementsInCurrentRow = (elementsInCurrentRow + columnCount) % maxColumnCount;
        }
        return newList;
    }

    public void parsePageFrom(PageResponse response) {
        final PageResponse finalResponse = response;

        final List<Element> modifiedUiElementList = modifyListForEmptyCells(response.getElementsForRendering());
        if (modifiedUiElementList.size() == 0) {
            // The empty list is reported but still bound, so the page shows no rows rather than
            // stopping here.
            ExceptionHandler.logAndSendException(new Exception("Empty result"));
        }

        if (this.pageAdapter == null) {
            // The first page waits for a posted run so that the measured width and height are
            // available; they become the slide distance and the height given to the adapter.
            this.pageRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    BrowsingPageAdapter pageAdapter = createAndPrepareAdapter(pageRecyclerView.getMeasuredWidth(), pageRecyclerView.getMeasuredHeight());
                    bindElements(pageAdapter, modifiedUiElementList, finalResponse);
                }
            });

        } else {
            bindElements(this.pageAdapter, modifiedUiElementList, finalResponse);
        }
    }
}
