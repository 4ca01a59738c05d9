/*
 * Root layout for a spacer test that fixes three spacer heights after inflation and lets a
 * vertical drag move a middle view. A down event records the raw Y, each move translates the view
 * by the distance dragged since then, and up sets the translation back to zero.
 */
package co.syvizo.m.application.test.spacer_test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.R;

public class SpacerRootLayout extends RelativeLayout {

    private float startY;
    private View moveView;

    public SpacerRootLayout(Context context) {
        super(context);
    }

    public SpacerRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacerRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void touchActionMove(MotionEvent event) {
        // Raw coordinates are screen-based, so the offset does not depend on this layout's own
        // position. Example: down at 400 and move to 460 gives a translation of 60.
        moveView.setTranslationY(event.getRawY() - startY);
    }

    private void touchActionUp(MotionEvent event) {
        moveView.setTranslationY(0);
    }

    public void touchActionDown(MotionEvent event) {
        startY = event.getRawY();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View s1 = findViewById(R.id.spacer_1);
        View s2 = findViewById(R.id.spacer_2);
        View s3 = findViewById(R.id.spacer_3);
        
        moveView = findViewById(R.id.middle_move_view);

        // Heights are written straight into the layout params in pixels, before the first layout
        // pass uses them.
        s1.getLayoutParams().height = 30;
        s2.getLayoutParams().height = 30;
        s3.getLayoutParams().height = 50;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchActionMove(event);
                break;

            case MotionEvent.ACTION_UP:
                touchActionUp(event);
                break;

            case MotionEvent.ACTION_DOWN:
                touchActionDown(event);
                break;

            default:
                break;
        }

        // Returning true for every event, including the down event, keeps the following move and
        // up events coming to this layout.
        return true;
    }
}
