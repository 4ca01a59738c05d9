/*
 * A RelativeLayout that, once inflated, fixes the heights of three spacer children and lets a
 * vertical drag move the middle view. A press records the finger's screen Y in startY. Each move
 * shifts the middle view by the distance travelled since that press. Lifting the finger puts the
 * view back at its laid-out position.
 */
package co.syvizo.test.spacer_test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.R;

public class SpacerRootLayout extends RelativeLayout {
    public SpacerRootLayout(Context context) {
        super(context);
    }

    public SpacerRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacerRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View moveView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View spacer1 = findViewById(R.id.spacer_1);
        View spacer2 = findViewById(R.id.spacer_2);
        View spacer3 = findViewById(R.id.spacer_3);
        moveView = findViewById(R.id.middle_move_view);

        // These heights go straight into the layout params before the first layout pass, so they
        // are raw pixels rather than dp and replace whatever the layout XML declared.
        spacer1.getLayoutParams().height = 30;
        spacer2.getLayoutParams().height = 30;
        spacer3.getLayoutParams().height = 50;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActionDown(ev);
                break;
            case MotionEvent.ACTION_UP:
                touchActionUp(ev);
                break;
            case  MotionEvent.ACTION_MOVE:
                touchActionMove(ev);
                break;
        }
        // Returning true claims every gesture, which keeps the MOVE and UP events of the same
        // gesture coming to this view.
        return true;
    }

    private void touchActionUp(MotionEvent ev) {
        moveView.setTranslationY(0);
    }

    private void touchActionMove(MotionEvent ev) {
        // Raw screen Y is used, so the view's own translation does not feed back into the
        // measurement; a press at 400 followed by a move to 460 shifts the view 60 px down.
        moveView.setTranslationY(ev.getRawY() - startY);
    }

    /**
     * Set only on ACTION_DOWN, and 0 until the first press.
     */
    private float startY;

    public void touchActionDown(MotionEvent ev) {
        startY = ev.getRawY();
    }
}
