/*
 * Menu of five image buttons, open, close, flip, shuffle and reset, whose clicks all go to this
 * view and are forwarded to one ButtonListener method each. The buttons are found and wired in
 * onFinishInflate. Without a listener, clicks are only logged as errors.
 */
package co.syvizo.m.study.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class StudyModeLinearMenuView extends LinearLayout implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeLinearMenuView.class, true);

    private ImageView openBtn;
    private ImageView closeBtn;
    private ImageView flippBtn;
    private ImageView shuffleBtn;
    private ImageView resetBtn;

    public StudyModeLinearMenuView(Context context) {
        super(context);
    }

    public StudyModeLinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyModeLinearMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run after inflation, when the child views exist; until then every button
        // field is null.
        openBtn = ViewGetterUtils.findView(this, R.id.cram_mode_menu_open, ImageView.class);
        closeBtn = ViewGetterUtils.findView(this, R.id.cram_mode_menu_close, ImageView.class);
        flippBtn = ViewGetterUtils.findView(this, R.id.cram_mode_menu_flipp, ImageView.class);
        shuffleBtn = ViewGetterUtils.findView(this, R.id.cram_mode_menu_shuffle, ImageView.class);
        resetBtn = ViewGetterUtils.findView(this, R.id.cram_mode_menu_reset, ImageView.class);

        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        flippBtn.setOnClickListener(this);
        shuffleBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);

        // Only open and close get the black tint; the other three keep their drawable colours.
        openBtn.setColorFilter(getResources().getColor(R.color.black_v4));
        closeBtn.setColorFilter(getResources().getColor(R.color.black_v4));
    }

    @Override
    public void onClick(View v) {
        // A listener may be set at any time after construction; a click before that is dropped
        // with an error log.
        if(this.buttonListener != null) {
            determineButtonClick(v);
        }
        else {
            LOG.e("No buttonListener is set!");
        }
    }

    private void determineButtonClick(View v) {
        // Five independent checks compare view IDs, so a click calls every callback whose button
        // has the clicked view's ID; with distinct IDs that is exactly one.
        if(v.getId() == openBtn.getId()) {
            buttonListener.openPressed();
        }
        if(v.getId() == closeBtn.getId()) {
            buttonListener.closePressed();
        }
        if(v.getId() == flippBtn.getId()) {
            buttonListener.flipPressed();
        }
        if(v.getId() == shuffleBtn.getId()) {
            buttonListener.shufflePressed();
        }
        if(v.getId() == resetBtn.getId()) {
            buttonListener.resetPressed();
        }
    }

    /**
     * Single receiver for all five buttons; setButtonListener replaces it rather than adding
     * another, and it stays null until set.
     */
    private ButtonListener buttonListener;

    /**
     * One callback per menu button, called from onClick on the UI thread.
     */
    public interface ButtonListener {
        void openPressed();
        void closePressed();
        void flipPressed();
        void shufflePressed();
        void resetPressed();
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }
}
