/*
 * Exercise view that hands the bound item's TTS arguments to its sound wave child, so the wave
 * animates only for speech events that match this exercise.
 */
package co.syvizo.m.keyboardgame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.keyboardgame.data.KeyboardGameViewDataItem;

public class KeyboardGameSoundWaveExerciseView extends FrameLayout implements KeyboardGameExerciseView {


    private RandomSoundWaveAnimationView waveExerciseView;

    public KeyboardGameSoundWaveExerciseView(Context context) {
        super(context);
    }

    public KeyboardGameSoundWaveExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameSoundWaveExerciseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child is looked up once inflation finishes; bind relies on this field, so binding
        // before that point would dereference null.
        waveExerciseView = ViewGetterUtils.findView(this, R.id.keyboard_game_soundwave_view, RandomSoundWaveAnimationView.class);

    }

    @Override
    public void bind(KeyboardGameViewDataItem dataItem) {
        waveExerciseView.setArguments(dataItem.getTtsArguments());
    }

}
