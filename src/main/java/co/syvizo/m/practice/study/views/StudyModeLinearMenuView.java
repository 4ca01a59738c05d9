/*
 * Holds a row of five image buttons and passes their taps on to two listeners. Open, close, flip
 * and shuffle go through this view's onClick to a ButtonListener, and reset goes through its own
 * click listener to a ResetButtonListener. Both listeners are set through setters after inflation.
 * If a listener is missing when its button is tapped, the tap is dropped and an
 * IllegalStateException is reported through ExceptionHandler, not thrown.
 */
package co.syvizo.m.practice.study.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class StudyModeLinearMenuView extends LinearLayout implements View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(StudyModeLinearMenuView.class, true);

    private ImageView imageViewOpen;
    private ImageView imageViewClose;
    private ImageView imageViewFlip;
    private ImageView imageViewShuffle;
    private ImageView imageViewReset;

    /**
     * This stays null until setButtonListener is called. Until then, taps on the four shared
     * buttons are only logged and reported.
     */
    private ButtonListener  buttonListener;
    private ResetButtonListener resetButtonListener;

    public StudyModeLinearMenuView(Context context)
    {
        super(context);
    }

    public StudyModeLinearMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StudyModeLinearMenuView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        imageViewOpen    = ViewGetterUtils.findView(this, R.id.study_mode_linear_menu_view_imageViewOpen   , ImageView.class);
        imageViewClose   = ViewGetterUtils.findView(this, R.id.study_mode_linear_menu_view_imageViewClose  , ImageView.class);
        imageViewFlip    = ViewGetterUtils.findView(this, R.id.study_mode_linear_menu_view_imageViewFlip   , ImageView.class);
        imageViewShuffle = ViewGetterUtils.findView(this, R.id.study_mode_linear_menu_view_imageViewShuffle, ImageView.class);
        imageViewReset   = ViewGetterUtils.findView(this, R.id.study_mode_linear_menu_view_imageViewReset  , ImageView.class);

        // These four buttons share this view as their listener and are told apart by id in
        // determineButtonClick. Reset gets a separate listener, so a missing reset handler is
        // reported on its own.
        imageViewOpen.setOnClickListener(this);
        imageViewClose.setOnClickListener(this);
        imageViewFlip.setOnClickListener(this);
        imageViewShuffle.setOnClickListener(this);
        imageViewReset.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(StudyModeLinearMenuView.this.resetButtonListener != null)
                {
                    StudyModeLinearMenuView.this.resetButtonListener.resetPressed();
                }
                else
                {
                    // The exception is reported but never thrown, so the tap simply does nothing.
                    ExceptionHandler.logAndSendException(new IllegalStateException("No resetButtonListener is set!"));
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if(buttonListener != null)
        {
            determineButtonClick(v);
        }
        else
        {
            LOG.e("No buttonListener is set!");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    /**
     * Each button's id is compared in turn with the tapped view's id. A view whose id matches none
     * of them triggers no callback.
     */
    private void determineButtonClick(View v)
    {
        if(v.getId() == imageViewOpen.getId())
        {
            buttonListener.openPressed();
        }

        if(v.getId() == imageViewClose.getId())
        {
            buttonListener.closePressed();
        }

        if(v.getId() == imageViewFlip.getId())
        {
            buttonListener.flipPressed();
        }

        if(v.getId() == imageViewShuffle.getId())
        {
            buttonListener.shufflePressed();
        }
    }

    public void setButtonListener(ButtonListener buttonListener)
    {
        this.buttonListener = buttonListener;
    }

    public void setResetButtonListener(ResetButtonListener resetButtonListener)
    {
        this.resetButtonListener = resetButtonListener;
    }

    /**
     * One callback per shared button, called from the click handler on the UI thread.
     */
    public interface ButtonListener
    {
        public void openPressed();
        public void closePressed();
        public void flipPressed();
        public void shufflePressed();
    }

    /**
     * Kept apart from ButtonListener so that reset can be handled by a different object than the
     * other four buttons.
     */
    public interface ResetButtonListener
    {
        public void resetPressed();
    }


}
