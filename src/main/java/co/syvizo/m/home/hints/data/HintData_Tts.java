/*
 * Describes the text-to-speech add-on hint for the home hint list. It names its HintIdentifier,
 * inflates a HintView_Tts and binds itself to that view, and always reports itself as blocked. Its
 * primary action opens the add-on details screen for the TTS add-on, and its secondary action is
 * the shared no-thanks action from HintData.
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
import co.syvizo.m.home.hints.views.HintView_Tts;

public class HintData_Tts extends HintData
{

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return HintIdentifier.Tts;
    }

    @Override
    public HintView_Tts doCreateHintView(Context context, ViewGroup parent)
    {
        HintView_Tts hintView = (HintView_Tts) LayoutInflater.from(context).inflate(R.layout.hint_view_tts, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // The intent is built from the hint's own context each time the primary action is
        // requested.
        Intent intent = AddOnDetailsActivity.createIntent(getContext(), AddOnIdentifier.TTS);
        return createActionForIntent(intent, HintButton.ACTION);
    }

    @Override
    public Runnable getSecondaryClickAction()
    {
        return createNoThanksClickAction();
    }

    @Override
    public boolean isBlocked()
    {
        return true;
    }
}
