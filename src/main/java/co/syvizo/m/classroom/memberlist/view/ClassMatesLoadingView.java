/*
 * Overlay holding a progress spinner and an error group, switched among three states. Loading
 * shows the spinner, error shows the error group, and finish hides the whole view. Each state
 * method sets both children explicitly, so the states can be entered in any order.
 */
package co.syvizo.m.classroom.memberlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;

public class ClassMatesLoadingView extends FrameLayout {

    private View errorView;
    private View progressView;

    public ClassMatesLoadingView(Context context) {
        super(context);
    }

    public ClassMatesLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassMatesLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }  

    public void onError() {
        setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    public void onFinish() {
        setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        errorView = findViewById(R.id.class_mates_loading_errorGroup);
        progressView = findViewById(R.id.class_mates_loading_progress);
    }

    public void onLoading() {
        setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }
}
