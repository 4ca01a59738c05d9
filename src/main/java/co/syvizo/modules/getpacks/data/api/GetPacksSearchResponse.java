/*
 * Keeps a search result page that Jackson fills from JSON, a title plus elements, and lays it out
 * as Android views inside a LinearLayout. parseInto readies the inflater and divider, empties the
 * layout, then posts a Runnable, so the views are only added once the layout's queue runs it.
 * Every element gets the bundle and is placed by width. Full-width elements are added to the root
 * directly, while half-width ones of the same class are put side by side in inflated split views.
 * The fields leftFilled and lastSplitView carry that pairing state from one element to the next.
 */
package co.syvizo.modules.getpacks.data.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.MarketplaceBundle;
import co.syvizo.modules.getpacks.data.api.json.Element;
import co.syvizo.modules.getpacks.data.api.json.LineButton;
import co.syvizo.modules.getpacks.views.V509_SplitView;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPacksSearchResponse {

    private static final LLog LOG = LLog.getLogger(GetPacksSearchResponse.class);

    @JsonProperty("title")
    private String title;

    @JsonProperty("elements")
    private Collection<Element> elements;

    private LayoutInflater inflater;
    /**
     * Non-null while a half-width element sits alone on the left of lastSplitView; holds that
     * element's class so only a same-class element can take the right side.
     */
    private Class leftFilled;
    private V509_SplitView lastSplitView;
    private MarketplaceBundle bundle;


    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Example: title "Results" with one LineButton element gives "Title: ResultsContent: --
        // LineButton|END".
        b.append("Title: ").append(this.title)
                .append("Content:");

        if (this.getElements() != null)
            for (Element e : this.getElements()){
                b.append(" -- ").append(e.getClass().getSimpleName());
            }

        b.append("|END");
        return b.toString();
    }

    public boolean isEmpty() {
        // True both for a reply whose "elements" key was absent, leaving the field null, and for
        // an empty list.
        return (this.elements == null || this.elements.size() == 0);
    }

    public Collection<Element> getElements() {
        return elements;
    }

    public boolean hasTitle() {
        return (title != null);
    }

    public String getTitle() {
        return title;
    }

    public void parseInto(LinearLayout rootView) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(rootView.getContext());
        }
        // The divider only changes when all elements are LineButtons; a mix is logged and leaves
        // the current divider in place.
        if (this.isAllLineButtons()) {
            Context context = rootView.getContext();
            Drawable divider = context.getResources().getDrawable(R.drawable.getpacks_linebutton_divider);
            rootView.setDividerDrawable(divider);
        }
        rootView.removeAllViews();
        startParsingInto(rootView);
    }

    private boolean isAllLineButtons() {
        boolean allLine = true;
        boolean singleLine = false;
        // With no elements the loop body never runs and allLine stays true, so an empty result
        // counts as all line buttons.
        for (Element element: getElements()) {
            if (element instanceof LineButton) {
                singleLine = true;
            } else {
                allLine = false;
            }
        }
        if (singleLine && !allLine) {
            LOG.w("Mixed line buttons with other elements, cant adjust divider");
        }
        return allLine;
    }

    private void startParsingInto(ViewGroup targetArea) {
        this.addInto(targetArea, this.getElements());
    }

    private void addInto(final ViewGroup target, final Collection<Element> elements) {
        target.post(new Runnable() {
            @Override
            public void run() {
                // Reset at the start of each run so that a half-width element still waiting from
                // an earlier run does not pair with this run's first element.
                leftFilled = null;

                for (Element singleElement : elements) {
                    // The bundle is attached before the element builds its view, and it is read at
                    // run time, so setBundle still takes effect if called before the Runnable
                    // executes.
                    singleElement.attachMarketplaceBundle(bundle);
                    addInto(target, singleElement);
                }

            }
        });

    }

    public void checkAndFixNullTarget(String parentNodeUrl) {
        if (elements == null) {
            LOG.e("elements == null");
        } else {
            for (Element singleElement : elements) {
                singleElement.checkAndFixNullTarget(parentNodeUrl);
            }
        }
    }

    /**
     * Example with half-width elements of classes A, B: A opens a split view on its left. B
     * differs from A, so it opens a second split view, and the first one keeps an empty right
     * side.
     */
    private void addInto(ViewGroup target, Element element) {
        // Now load the data into all available views
        switch (element.getWidth()) {
            case Child:
                LOG.e("Child elements should not appear on root level");
                break;

            case Full:
                this.addInto(element, target);
                // Clearing the state here means a half-width element after a full-width one never
                // joins a row from before it.
                this.leftFilled = null;
                break;

            case Half:
                // Do we have something on the left side?
                if (leftFilled == null) {
                    // Nothing on the left side, we need new split view

                    this.lastSplitView = (V509_SplitView) inflater.inflate(R.layout.v509_split_view, target, false);
                    target.addView(this.lastSplitView);
                    this.addLeft(element);

                    // Set after addLeft so the next half-width element of the same class goes to
                    // the right of this same split view.
                    this.leftFilled = element.getClass();

                } else {
                    // Something is filled
                    if (leftFilled.equals(element.getClass())) {
                        this.addRight(element);
                        this.leftFilled = null;
                    } else {
                        this.leftFilled = null; // Abort because type mismatch
                        // The recursive call now sees leftFilled as null and starts a fresh split
                        // view with this element on the left.
                        this.addInto(target, element);
                    }
                }

                break;

            default:
                LOG.e("Missed case " + element.getWidth());
        }
    }

    private void addInto(Element viewElement, ViewGroup targetArea) {
        View view = viewElement.getView(this.inflater, targetArea);
        targetArea.addView(view);
    }

    private void addLeft(Element viewElement) {
        if (this.lastSplitView == null) {
            LOG.e("Left should be filled first");
        } else {
            ViewGroup leftParent = this.lastSplitView.getLeftContainer();
            this.lastSplitView.addLeft(viewElement.getView(this.inflater, leftParent));
        }
    }

    private void addRight(Element viewElement) {
        if (this.lastSplitView == null) {
            LOG.e("Left should be filled first");
        } else {
            ViewGroup rightParent = this.lastSplitView.getRightContainer();
            this.lastSplitView.addRight(viewElement.getView(this.inflater, rightParent));
        }
    }

    public void setBundle(MarketplaceBundle bundle) {
        this.bundle = bundle;
    }
}
