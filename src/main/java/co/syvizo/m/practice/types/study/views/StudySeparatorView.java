/*
 * A list row that raises a StudySeparatorEvent on every tap. The listener is installed in
 * onFinishInflate, so only instances inflated from layout, as inflateView does, react to taps.
 */
package co.syvizo.m.practice.types.study.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.study.events.StudySeparatorEvent;

public class StudySeparatorView extends FrameLayout  {

    private static final LLog LOG = LLogImpl.getLogger(StudySeparatorView.class, true);

    public StudySeparatorView(Context context) {
        super(context);
    }

    public StudySeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudySeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The listener carries no row data, so every separator raises the same event.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StudySeparatorEvent.raise();
            }
        });
    }

    /**
     * attachToRoot is false so the RecyclerView attaches the row. The cast requires the layout's
     * root to be a StudySeparatorView.
     */
    public static StudySeparatorView inflateView(ViewGroup parent) {
        return (StudySeparatorView) LayoutInflater.from(parent.getContext()).inflate(R.layout.study_separator_view, parent, false);
    }
}
