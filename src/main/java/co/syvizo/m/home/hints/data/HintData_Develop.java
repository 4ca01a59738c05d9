/*
 * Hint whose primary click hides the Develop identifier for a while. Its click Runnable is built
 * directly rather than through the base helpers, so no tap event or interaction is logged for it.
 * The secondary click keeps the inherited no-thanks action.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.HintView_Develop;

public class HintData_Develop extends HintData {

    @Override
    @Nullable
    public View doCreateHintView(Context context, ViewGroup viewGroup) {
        HintView_Develop hintView = (HintView_Develop) LayoutInflater.from(context)
                .inflate(R.layout.hint_view_develop, viewGroup, false);

        hintView.attachData(this);

        return hintView;
    }


    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Develop;
    }

    @Override
    public Runnable getPrimaryClickAction() {

        return new Runnable() {
            @Override
            public void run() {
                // hide for one hour
                HintIdentifier.Develop.hideFor(3600000L);
            }
        };
    }

    @Override
    public boolean isBlocked() {
        // Reported as blocked in every case.
        return true;
    }
}
