/*
 * Toolbar for a section's details screen that fills the three view-mode buttons supplied by
 * DetailsToolbarViewBase: rearrange on the left, settings in the middle and practice on the right.
 * Rearrange switches the base class into edit mode directly. Settings and practice are forwarded
 * as ToolbarClick values to the single callback set through bindClickCallback. A click that
 * arrives before a callback is bound is logged and reported rather than dropped silently.
 */
package co.syvizo.m.section.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.detailstoolbar.DetailsToolbarButtonView;
import co.syvizo.m.ui.detailstoolbar.DetailsToolbarViewBase;

public class SectionDetailsToolbarView extends DetailsToolbarViewBase {

    private static final LLog LOG = LLogImpl.getLogger(SectionDetailsToolbarView.class);

    private SectionToolbarCallback modeChangeCallback;


    /**
     * Actions this toolbar hands to its owner; rearrange is not listed because the view handles it
     * itself.
     */
    public enum ToolbarClick {
        PRACTICE,
        SETTINGS
    }

    public interface SectionToolbarCallback {
        void onClick(ToolbarClick toolbarClick);
    }

    public SectionDetailsToolbarView(Context context) {
        super(context);
    }

    public SectionDetailsToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionDetailsToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no callback bound the click is lost, so a warning is logged and a WarnException is sent
     * through ExceptionHandler to make the missing binding visible.
     */
    private void informListenersClick(ToolbarClick t) {
        if (modeChangeCallback != null) {
            modeChangeCallback.onClick(t);
        } else {
            LOG.w("No listeners set to handle: " + t);
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    /**
     * Replaces any earlier callback, since only one is held; passing null sends later clicks down
     * the warn-and-report path.
     */
    public void bindClickCallback(SectionToolbarCallback expertModeClickCallback) {
        this.modeChangeCallback = expertModeClickCallback;
    }

    @Override
    protected void updateLeftButtonInViewMode(DetailsToolbarButtonView itemEdit) {
        // Enabled explicitly each time view mode is drawn, so the rearrange button is always
        // clickable here.
        itemEdit.setEnabled(true);


        itemEdit.bind(R.drawable.ic_rearrange_black_24dp, R.string.section_toolbar_rearrangeLabel);
        itemEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToEditMode();
            }
        });
    }

    @Override
    protected void updateMiddleButtonInViewMode(DetailsToolbarButtonView itemStartPractice) {
        itemStartPractice.bind(R.drawable.gear_24dp, R.string.s093_view_toolbar_section_settingsBtn);
        itemStartPractice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });
    }

    @Override
    protected void updateRightButtonInViewMode(DetailsToolbarButtonView itmeShareToClass) {

        itmeShareToClass.bind(R.drawable.play_btn_24dp, R.string.section_toolbar_practiceBtn_Label);
        itmeShareToClass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.PRACTICE);
            }
        });
    }

}
