/*
 * Hint that promotes the add-on identified as LOAD. Its primary click builds the add-on details
 * intent and goes through createActionForIntent, so an ACTION tap and both interactions are logged
 * before the screen opens. The secondary click is the inherited no-thanks action.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Facebook;

public class HintData_Facebook extends HintData {

    @Override
    public HintView_Facebook doCreateHintView(Context context, ViewGroup viewGroup) {
        HintView_Facebook hintView = (HintView_Facebook) LayoutInflater.from(context)
                .inflate(R.layout.hint_view_facebook, viewGroup, false);

        hintView.attachData(this);

        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Facebook;
    }

    @Override
    public Runnable getPrimaryClickAction() {

        // getContext is called while the action is built, so the hint view must have been created
        // first.
        Intent intent = AddOnDetailsActivity.createIntent(this.getContext(), AddOnIdentifier.LOAD);
        return this.createActionForIntent(intent, HintButton.ACTION);

    }

    @Override
    public boolean isBlocked() {
        return true;
    }
}
