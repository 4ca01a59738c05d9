/*
 * A vertical ScrollView that owns a V540_CheckboxTableBody, inflated in onFinishInflate but only
 * added as a child the first time getBody or setFitLayoutWidth runs. By default the body is
 * wrapped in a HorizontalScrollView so it scrolls both ways. If setFitLayoutWidth runs before the
 * body is first added, the body goes in directly and is told to fit the width. Called later,
 * setFitLayoutWidth only sets the flag and changes nothing on screen.
 */
package co.syvizo.m.home.views.checkboxtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import co.syvizo.R;

public class V539_CheckboxTable extends ScrollView {

    private V540_CheckboxTableBody body;

    private boolean fitLayoutWidth = false;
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

        LayoutInflater factory = LayoutInflater.from(getContext());
        // Inflated without a parent so the body is not yet in the hierarchy; initBody decides how
        // it is placed.
        this.body = (V540_CheckboxTableBody) factory.inflate(R.layout.v540_checkbox_table_body, null);
    }

    public V540_CheckboxTableBody getBody() {
        if(!isBodyInitialized) {
            initBody();
        }

        return body;
    }

    private void initBody() {
        // The horizontal wrapper lets a table wider than the screen scroll sideways inside this
        // vertical scroll.
        if(!fitLayoutWidth) {
            HorizontalScrollView hScrollView = new HorizontalScrollView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            hScrollView.setLayoutParams(params);

            addView(hScrollView);
            hScrollView.addView(body);

        } else {
            addView(body);
            // fitScreenWidth throws once checkboxes exist, so this runs before any data set can
            // have built them.
            body.fitScreenWidth();
        }

        // Guards against adding the body a second time, which later getBody or setFitLayoutWidth
        // calls would otherwise do.
        isBodyInitialized = true;
    }

    public void setFitLayoutWidth() {
        fitLayoutWidth = true;

        if(!isBodyInitialized) {
            initBody();
        }
    }
}
