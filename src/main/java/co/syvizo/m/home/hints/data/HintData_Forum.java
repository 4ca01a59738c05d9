/*
 * Hint whose primary click opens the forum through createActionForIntent with the ACTION button.
 * The secondary click keeps the inherited no-thanks action.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.ShowForumIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Forum;

public class HintData_Forum extends HintData {

    @Override
    @Nullable
    public View doCreateHintView(Context context, ViewGroup viewGroup) {

        HintView_Forum hintView = (HintView_Forum) LayoutInflater.from(context)
                .inflate(R.layout.hint_view_forum, viewGroup, false);
        hintView.attachData(this);

        return hintView;
    }


    @Override
    public HintIdentifier getHintIdentifier() {
        // Reports the StudyMode identifier, so tap events, interactions and no-thanks clicks for
        // this hint are all recorded under StudyMode.
        return HintIdentifier.StudyMode;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        return createActionForIntent(new ShowForumIntent(), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        // Always reported as blocked.
        return true;
    }


}
