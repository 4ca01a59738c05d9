/*
 * Final step of the entry chain. It always starts WelcomeActivity with CLEAR_TOP and finishes the
 * entry activity, and it sets no further state.
 */
package co.syvizo.appentry;

import android.content.Intent;

import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.home.activities.WelcomeActivity;

/**
 * Switches to welcome activity; the last state of the entry chain.
 *
 */
public class WelcomeState extends EntryState {

    WelcomeState(EntryActivity entry) {
        super(entry);
    }

    @Override
    public void switchToActivity() {
        Intent switchTo = new Intent(getParentActivity(), WelcomeActivity.class);
        switchTo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getParentActivity().startActivity(switchTo);
        getParentActivity().finish();
    }

}
