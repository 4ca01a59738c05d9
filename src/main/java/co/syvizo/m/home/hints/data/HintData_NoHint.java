/*
 * Placeholder hint that carries the NoHint identifier, creates no view and no primary click action
 * (both return null), and always reports itself blocked.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.home.data.HintIdentifier;

public class HintData_NoHint extends HintData {

    @Override
    @Nullable
    public View doCreateHintView(Context context, ViewGroup parent) {
        // Callers must be ready for a null view from this hint.
        return null;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.NoHint;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        return null;
    }

    @Override
    public boolean isBlocked() {
        return true;
    }
}
