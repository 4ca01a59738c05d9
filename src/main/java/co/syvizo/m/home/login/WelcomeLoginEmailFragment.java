/*
 * Last page of the welcome flow: it asks for a parent's email and checks it while the user types.
 * On the OK button it stores a valid, trimmed address in the PARENTS_EMAIL preference and tells
 * the hosting WelcomeLoginDialogActivity to finish the flow. When the page becomes visible it
 * shows one of two headings, depending on whether the activity reports that sharing with parents
 * was allowed. The fragment must be hosted by that activity, because getWelcomeActivity casts
 * getActivity() to it.
 */
package co.syvizo.m.home.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.accounts.helpers.AccountInputValidator;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class WelcomeLoginEmailFragment extends Fragment {

    private static final LLog LOG = LLogImpl.getLogger(WelcomeLoginEmailFragment.class, true);

    private View rootView;
    private View yesText;
    private View noText;
    private EditText editText;
    private TextInputLayout editContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome_login_email_fragment, container, false);
        yesText = ViewGetterUtils.findView(rootView, R.id.welcome_login_email_yes_title, View.class);
        noText = ViewGetterUtils.findView(rootView, R.id.welcome_login_email_no_title, View.class);
        editText = ViewGetterUtils.findView(rootView, R.id.welcome_login_email_edit, EditText.class);
        editContainer = ViewGetterUtils.findView(rootView, R.id.welcome_login_email_edit_container, TextInputLayout.class);

        ViewGetterUtils.findView(rootView, R.id.welcome_login_email_ok_button, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEmailAndFinish();
            }
        });
        setEditTextChangeListener();
        return rootView;
    }

    private void setEditTextChangeListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-checks the trimmed text: an invalid entry sets the error on the
                // container and a valid one clears it with null, so deleting all text brings the
                // error back.
                String entry = editText.getText().toString().trim();
                boolean validEmail = AccountInputValidator.isValidEmail(entry);
                if (!validEmail) {
                    editContainer.setError(getString(R.string.s502_register_error_email));
                }
                else {
                    editContainer.setError(null);
                }
            }
        });
    }

    private void saveEmailAndFinish() {
        String entry = editText.getText().toString().trim();
        // The check runs again on OK because the watcher fires only after edits, so a field never
        // typed into has not been checked yet; an invalid entry keeps the page open with the error
        // shown.
        if (!AccountInputValidator.isValidEmail(entry)) {
            editContainer.setError(getString(R.string.s502_register_error_email));
        }
        else {
            LOG.d("Email entered: " + entry);
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.PARENTS_EMAIL, entry);
            getWelcomeActivity().onParentEmailEntered();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only becoming visible changes the headings; INVISIBLE keeps the hidden heading's layout
        // space, so the page does not shift between the two cases.
        if (isVisibleToUser) {
            boolean allowShare = getWelcomeActivity().isShareToParentsAllowed();
            if (allowShare) {
                yesText.setVisibility(View.VISIBLE);
                noText.setVisibility(View.INVISIBLE);
            }
            else {
                yesText.setVisibility(View.INVISIBLE);
                noText.setVisibility(View.VISIBLE);
            }
        }
    }

    public WelcomeLoginDialogActivity getWelcomeActivity() {
        // getActivity() returns null while the fragment is not attached, so both callers here
        // depend on the fragment being attached when they run.
        return (WelcomeLoginDialogActivity) getActivity();
    }
}
