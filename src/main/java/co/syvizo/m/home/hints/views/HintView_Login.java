/*
 * View for the login hint: it fills the shared hint template with fixed title, description and
 * primary-button strings and supplies no header view. Clicks run the attached data's primary
 * action, so attachData must have been called before any click reaches this view.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.hints.data.HintData_Login;

public class HintView_Login extends HintTemplateView<HintData_Login> implements View.OnClickListener{

    private static final LLog LOG = LLogImpl.getLogger(HintView_Login.class, true);

    /**
     * Every constructor ends in the three-argument form; the missing attributes default to null
     * and the style to 0.
     */
    public HintView_Login(Context context) {
        this(context, null, 0);
    }

    public HintView_Login(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HintView_Login(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void setContent() {
        this.setTitleStringId(R.string.hint_login_title);
        this.setDescriptionStringId(R.string.hint_login_description);
        this.setPrimaryButtonStringId(R.string.hint_login_primaryButton);
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        return null;
    }

    @Override
    public void attachData(HintData_Login data) {
        super.attachData(data);
    }

    @Override
    public void onClick(View v) {
        // Each click asks the data for a new action and runs it at once; for HintData_Login that
        // opens the accounts screen.
        data.getPrimaryClickAction().run();
    }
}
