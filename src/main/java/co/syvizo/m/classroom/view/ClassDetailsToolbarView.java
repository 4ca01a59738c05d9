/*
 * The bottom toolbar of the class details screen, built on the shared details toolbar base, whose
 * three buttons are set up in view mode. The left button changes to edit mode when the class can
 * be edited and otherwise offers to leave the class. The middle button opens the classmate list,
 * and the right button starts practice and is enabled only when the class has packs. bind stores
 * the class and callback before asking for a UI refresh, and every click except the switch to edit
 * mode is passed to the callback as a ToolbarClick value.
 */
package co.syvizo.m.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.ui.detailstoolbar.DetailsToolbarButtonView;
import co.syvizo.m.ui.detailstoolbar.DetailsToolbarViewBase;

public class ClassDetailsToolbarView extends DetailsToolbarViewBase
{

    private static final LLog LOG = LLogImpl.getLogger(ClassDetailsToolbarView.class);


    private SemperClassDataExtended classObject;
    private ClassToolbarCallback modeChangeCallback;


    public ClassDetailsToolbarView(Context context)
    {
        super(context);
    }

    public ClassDetailsToolbarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClassDetailsToolbarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    public interface ClassToolbarCallback
    {
        void onClick(ToolbarClick click);
    }

    public enum ToolbarClick
    {
        PRACTICE,
        INVITE_CLASSMATES,
        LEAVE_CLASS,
    }

    /**
     * The class and callback are stored first so that the update methods called from updateUi can
     * read them.
     */
    public void bind(SemperClassDataExtended shownClassObject, ClassToolbarCallback callback)
    {
        this.classObject = shownClassObject;
        this.modeChangeCallback = callback;

        updateUi();
    }

    /**
     * With no callback set, the click is dropped: a warning is logged and a WarnException is
     * reported through the exception handler.
     */
    private void informListenersClick(ToolbarClick click)
    {
        if (this.modeChangeCallback != null)
        {
            modeChangeCallback.onClick(click);
        }
        else
        {
            LOG.w("No listeners set to handle: " + click);
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    /**
     * Before bind, or with a null class, this is false, so the left button shows the leave action.
     */
    private boolean canChangeToEditMode()
    {
        return classObject != null ? classObject.isCanEdit() : false;
    }

    private boolean canPlay()
    {
        return classObject != null ? classObject.hasPacks() : false;
    }

    @Override
    protected void updateLeftButtonInViewMode(DetailsToolbarButtonView button)
    {
        button.setEnabled(true);

        // Editable classes get the rearrange action, which switches the base toolbar to edit mode
        // locally; other classes get the leave action, which goes to the callback.
        if (canChangeToEditMode())
        {
            button.bind(R.drawable.ic_rearrange_black_24dp, R.string.section_toolbar_rearrangeLabel);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    switchToEditMode();
                }
            });
        } else
        {
            button.bind(R.drawable.leave, R.string.class_leave_button_text);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    informListenersClick(ToolbarClick.LEAVE_CLASS);
                }
            });
        }
    }

    @Override
    protected void updateMiddleButtonInViewMode(DetailsToolbarButtonView button)
    {
        button.setEnabled(true);
        button.bind(R.drawable.classmates, R.string.class_member_list_button_text);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.INVITE_CLASSMATES);
            }
        });
    }

    @Override
    protected void updateRightButtonInViewMode(DetailsToolbarButtonView button)
    {
        // The practice button's enabled state is set after its icon, label and listener, and comes
        // from canPlay, which is false when there is no class or the class has no packs.
        button.bind(R.drawable.play_btn_24dp, R.string.section_toolbar_practiceBtn_Label);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.PRACTICE);
            }
        });
        button.setEnabled(canPlay());
    }
}
