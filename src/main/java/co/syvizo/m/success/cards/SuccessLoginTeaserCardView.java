/*
 * Offers a login prompt to anonymous users and hides itself otherwise. onFinishInflate only binds
 * the text view, and shows the login look as a preview in the layout editor. The real state is
 * applied when a caller invokes updateUserState, which must come after inflation because
 * showAsLogin writes to loginTextView. Tapping the prompt sends a SuccessCardLoginClickEvent
 * before starting AccountsActivity.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.AccountsActivity;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.events.NullAccountEvent;
import co.syvizo.m.success.events.SuccessCardLoginClickEvent;

/**
 * Custom card view for login teaser.
 */
@Deprecated
public class SuccessLoginTeaserCardView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(SuccessLoginTeaserCardView.class);

    private TextView loginTextView;

    public SuccessLoginTeaserCardView(Context context) {
        super(context);
    }

    public SuccessLoginTeaserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessLoginTeaserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears all four compound drawables, applies the action button text style and sets the login
     * text. The click listener is also set here, so the card becomes tappable only after this
     * runs.
     */
    private void showAsLogin() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new SuccessCardLoginClickEvent().send();

                AccountsActivity.start(getContext());
            }
        });

        this.loginTextView.setCompoundDrawables(null, null, null, null);
        this.loginTextView.setTextAppearance(getContext(), R.style.text_button_action_button);
        this.loginTextView.setText(R.string.success_login_teaser_login);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.loginTextView = ViewGetterUtils.findView(this, R.id.success_login_teaser_btn_text, TextView.class);

        if (isInEditMode()) {
            showAsLogin();
        }
    }

    /**
     * Visibility is only ever set to GONE here; for an anonymous user it is left unchanged.
     */
    public void updateUserState() {
        User user = UserDao.tryLoadUser();
        if (user != null) {
            if (user.isNotAnon()) {
                this.setVisibility(View.GONE);
            } else {
                this.showAsLogin();
            }
        } else {
            // A missing user is reported through NullAccountEvent, and the card is hidden instead
            // of prompting.
            new NullAccountEvent().send();
            this.setVisibility(View.GONE);
        }


    }

}
