/*
 * Frame for a listen-and-type exercise that holds a FrequencyAnimationView; binding a keyboard
 * item passes that item's TTS arguments to the wave so it reacts only to that item's speech.
 */
package co.syvizo.m.practice.types.typein;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.types.keyboard.data.KeyboardItem;
import co.syvizo.m.practice.types.keyboard.views.KeyboardExerciseView;

public class ListenAndTypeExerciseView extends FrameLayout implements KeyboardExerciseView {

    private FrequencyAnimationView waveExerciseView;

    public ListenAndTypeExerciseView(Context context) {
        super(context);
    }

    public ListenAndTypeExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenAndTypeExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(KeyboardItem keyboardItem) {
        // Requires onFinishInflate to have run first; otherwise waveExerciseView is still null.
        waveExerciseView.setArguments(keyboardItem.getTtsArguments());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the child wave view by id once the layout's children exist.
        waveExerciseView = ViewGetterUtils.findView(this, R.id.keyboard_game_soundwave_view, FrequencyAnimationView.class);
    }
}
