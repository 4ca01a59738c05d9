/*
 * Hint that opens a validation web page through a VIEW intent. Through createActionForIntent, the
 * primary click reports an ACTION tap and logs both interactions before launching. The secondary
 * click is the inherited no-thanks action.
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
import co.syvizo.m.home.hints.views.HintView_Math;

public class HintData_Math extends HintData {

    private final HintIdentifier identifier = HintIdentifier.MathStudy;

    @Override
    public HintView_Math doCreateHintView(Context context, ViewGroup viewGroup) {
        HintView_Math hintView = (HintView_Math) LayoutInflater.from(context).inflate(R.layout.hint_view_math, viewGroup, false);
        hintView.attachData(this);

        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // This intent needs no Context, so the action can be built before the view exists, but
        // starting it still uses the Context stored by createHintView.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.learning-app.example/validation"));
        return createActionForIntent(intent, HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        // Returns true in every case, so this hint is always reported as blocked.
        return true;
    }
}
