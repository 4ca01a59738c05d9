/*
 * Hint that opens a web page about the creator feature through a VIEW intent. The primary click
 * goes through createActionForIntent, so it reports an ACTION tap and logs interactions before
 * launching. The secondary click is the inherited no-thanks action.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Creator;

public class HintData_Creator extends HintData {

    private final HintIdentifier identifier = HintIdentifier.Creator;

    @Override
    public HintView_Creator doCreateHintView(Context context, ViewGroup viewGroup) {
        HintView_Creator hintViewCreator =
                (HintView_Creator) LayoutInflater.from(context)
                        .inflate(R.layout.hint_view_creator, viewGroup, false);

        hintViewCreator.attachData(this);
        return hintViewCreator;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.learning-app.example/creator#!/intro"));
        return createActionForIntent(intent, HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        // Returns true in every case, so this hint is always reported as blocked.
        return true;
    }
}
