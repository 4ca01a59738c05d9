/*
 * Backs the H16_StickWithIt home hint, whose two buttons each open a web page through
 * OpenBrowserFor. The left button opens the how-it-works page and is tagged normalButton. The
 * right button opens the user-stories page and is tagged actionButton. No state is kept besides
 * the fixed identifier, so the attach methods and createHintView can be called in any order.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.m.application.intents.OpenBrowserFor;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V529_Hint;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV529 extends HintData {

    private final HintIdentifier identifier = HintIdentifier.H16_StickWithIt;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // The address is fixed at compile time, and the intent is created again on every attach
        // call.
        OpenBrowserFor intent = new OpenBrowserFor("https://www.learnapp.example/how-it-works.html");
        left.setOnClickListener(createClickListenerForIntent(intent, HomeWidgetEvent.Button.normalButton));
    }

    @Override public void attachRightButton(View right) {
        OpenBrowserFor intent = new OpenBrowserFor("https://www.learnapp.example/user_stories.html");
        // The same intent object serves every click on this button until the listener is replaced.
        right.setOnClickListener(createClickListenerForIntent(intent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V529_Hint createHintView(Context context, ViewGroup parent) {
        // Inflated without attaching to parent; the cast requires a V529_Hint layout root.
        V529_Hint view = (V529_Hint) LayoutInflater.from(context).inflate(R.layout.v529_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
