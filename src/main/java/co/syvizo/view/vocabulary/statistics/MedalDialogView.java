/*
 * Shows one medal in a full-width dialog with its title, description, icon and a share button. The
 * constructor inflates the layout, looks up the child views, fills them from the medal and
 * attaches the share listener, in that order, because each step uses the views found by the step
 * before. After the first layout pass it records the medal panel's on-screen rectangle. Touches
 * that land outside that rectangle close the dialog.
 */
package co.syvizo.view.vocabulary.statistics;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.medals.MedalShareListener;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.util.BenchmarkPoint;
import co.syvizo.view.PauseDialog;

public class MedalDialogView extends Dialog{
    private View relativeLayoutDialogMedal;
    private TextView textViewTitle;
    private TextView textViewDescription;
    private ImageView imageViewIcon;
    private ImageView imageViewShare;

    /**
     * Screen-space bounds of the medal panel. This stays null until the first global layout
     * callback has run.
     */
    private Rect viewPosition;
    private IMedal medal;

    private static final int X_COORDINATE = 0;
    private static final int Y_COORDINATE = 1;
    private static final int NUMBER_OF_COORDINATES = 2;
    private AbstractActivity abstractActivity;

    public MedalDialogView(AbstractActivity abstractActivity, IMedal medal) {
        super(abstractActivity, R.style.Theme_CustomDialog);
        this.medal = medal;
        this.abstractActivity = abstractActivity;
        BenchmarkPoint bp = new BenchmarkPoint(PauseDialog.class, "MedalDialog load");
        bp.start("start dialog");
        this.setContentView(R.layout.dialog_medal);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog window spans the full screen width.
        params.width = -1;
        this.getWindow().setAttributes(params);

        initView();
        fillViewWithInformation();
        initOnClickListener();

        final ViewTreeObserver viewTreeObserver = relativeLayoutDialogMedal.getViewTreeObserver();
        if (viewTreeObserver.isAlive()){
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call. The rectangle is therefore
                    // taken once, when the panel has real screen coordinates and measured sizes.
                    relativeLayoutDialogMedal.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    viewPosition = getRectFromView(relativeLayoutDialogMedal);
                }
            });
        }
        bp.end();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Raw touch coordinates are screen-based, the same space as getLocationOnScreen, so they
        // can be tested against viewPosition directly. Returning false leaves the event
        // unconsumed.
        if(!viewPosition.contains((int)event.getRawX(),(int)event.getRawY())){
            dismiss();
        }
        return false;
    }

    private void initOnClickListener() {
        imageViewShare.setOnClickListener(new MedalShareListener(abstractActivity, medal));
    }

    private void fillViewWithInformation(){
        textViewTitle.setText(this.medal.getTitle());
        // The medal supplies a string resource id, which is resolved through the dialog's context.
        textViewDescription.setText(getString(this.medal.getDescriptionUserResId()));
        imageViewIcon.setImageResource(this.medal.getIconResourceId());
    }
    private String getString(int resId) {
        return this.getContext().getString(resId);
    }

    private void initView(){
        relativeLayoutDialogMedal = (View) this.findViewById(R.id.relativeLayoutDialogMedal);
        textViewTitle = (TextView) this.findViewById(R.id.dialogMedalTitle);
        textViewDescription = (TextView) this.findViewById(R.id.dialogMedalDescription);
        imageViewIcon = (ImageView) this.findViewById(R.id.dialogMedalIcon);
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
    }

    /**
     * Builds a screen rectangle from the view's on-screen top-left corner and its measured size.
     * For example, a view at (40, 300) measuring 400x250 gives left 40, top 300, right 440 and
     * bottom 550.
     */
    private Rect getRectFromView(View view){
        int[] coordinates = new int[NUMBER_OF_COORDINATES];
        view.getLocationOnScreen(coordinates);

        int top = coordinates[Y_COORDINATE];
        int bottom = coordinates[Y_COORDINATE] + view.getMeasuredHeight();
        int left = coordinates[X_COORDINATE];
        int right = coordinates[X_COORDINATE] + view.getMeasuredWidth();

        return new Rect(left,top,right,bottom);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        MedalDialogView.this.dismiss();
    }

}
