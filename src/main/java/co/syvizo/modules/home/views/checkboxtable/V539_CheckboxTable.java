/*
 * Wraps a checkbox table body in a vertical scroll view and, unless told to fit the layout width,
 * in a horizontal scroll view as well. The body is inflated detached in onFinishInflate and placed
 * lazily. The first call to getBody or setFitLayoutWidth picks the wrapping from the
 * fitLayoutWidth flag, adds the body, and locks that choice through isBodyInitialized.
 */
package co.syvizo.modules.home.views.checkboxtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import co.syvizo.R;

public class V539_CheckboxTable extends ScrollView {

    private V540_CheckboxTableBody body;


    private boolean fitLayoutWidth = false;
    /**
     * Guards initBody so the body is added only once; a ScrollView accepts a single direct child,
     * and a second addView would throw.
     */
    private boolean isBodyInitialized = false;


    public V539_CheckboxTable(Context context) {
        super(context);
    }

    public V539_CheckboxTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V539_CheckboxTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflated with no parent, so the body stays detached until initBody places it either
        // inside the horizontal wrapper or directly in this view.
        body = (V540_CheckboxTableBody) LayoutInflater.from(getContext())
                .inflate(R.layout.v540_checkbox_table_body, null);
    }

    public V540_CheckboxTableBody getBody() {
        if (!isBodyInitialized) initBody();
        return body;
    }

    private void initBody() {
        if (!fitLayoutWidth) {
            HorizontalScrollView hScrollView = new HorizontalScrollView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The wrapper fills this scroll view, while the body inside it may grow wider than the
            // screen and scroll sideways.
            hScrollView.setLayoutParams(params);
            addView(hScrollView);

            hScrollView.addView(body);
        } else {
            addView(body);
            // Switches the body's column headers to equal weights; this has to happen before the
            // body creates its checkboxes, or it throws.
            body.fitScreenWidth();
        }
        isBodyInitialized = true;
    }

    /**
     * This ensures that the {@link co.syvizo.modules.home.views.checkboxtable.V540_CheckboxTableBody}
     * will be as wide as the screen (it fits the screen width).<br/><br/>
     * <p><b><u>NOTE:</u></b><br/>
     * This must be called *before* getBody() is called, otherwise
     * it has no effect!
     */
    public void setFitLayoutWidth() {
        fitLayoutWidth = true;
        if (!isBodyInitialized) {
            initBody();
        }
    }
}
