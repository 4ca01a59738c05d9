/*
 * Builds a hint with a plainly inflated view that is never blocked. Its primary button, marked
 * deprecated, opens an external web page through BrowseIntentFactory.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Stick;

public class HintData_Stick extends HintData {


    private final HintIdentifier identifier = HintIdentifier.Stick;

    @Override
    public HintView_Stick doCreateHintView(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_Stick hintView_Stick = (HintView_Stick) inflater.inflate(R.layout.hint_view_stick, container, false);
        return hintView_Stick;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    @Deprecated
    public Runnable getPrimaryClickAction() {
        // createExternalViewIntent builds the intent from the given address, and it is wrapped
        // with the ACTION style as in the other hints.
        return createActionForIntent(BrowseIntentFactory.createExternalViewIntent("https://www.learning-app.example/"), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        // Always false, so nothing in this class ever holds the hint back.
        return false;
    }


}
