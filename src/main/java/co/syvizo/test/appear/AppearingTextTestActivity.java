/*
 * Demo screen that makes a fixed sentence appear in a text view, letter by letter, when the start
 * button is pressed. The click path wraps the view in an AppearingTextViewWrapper, copies the
 * checkbox and any non-empty field values into it, and starts it. startAppearingOld drives a
 * similar effect directly. It uses AppearingText, spans and a chain of ValueAnimators, each fading
 * a small set of randomly chosen letters from alpha 0 to 255. When one animator ends, it creates
 * the next, until no invisible letters remain.
 */
package co.syvizo.test.appear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.util.Set;

public class AppearingTextTestActivity extends Activity {

    private TextView appearingTextView;
    private Button startBtn;
    private CheckBox initialCheck;

    private EditText fractionET;
    private EditText timeET;
    private EditText delayET;

    private static final LLog LOG = LLogImpl.getLogger(AppearingTextTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they find no views.
        setContentView(R.layout.appearing_text_text_activity);
        this.appearingTextView = (TextView) findViewById(R.id.appearingTextView);
        this.initialCheck = (CheckBox) findViewById(R.id.appearingWithInitial);

        this.fractionET = (EditText) findViewById(R.id.appearingBeginFraction);
        this.delayET = (EditText) findViewById(R.id.appearingDelay);
        this.timeET = (EditText) findViewById(R.id.appearingTime);

        this.startBtn = (Button) findViewById(R.id.startAppearingButton);
        this.startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppearing();
            }
        });
    }

    private void startAppearing() {
        // The text must be set before wrapping, because the wrapper's constructor copies the
        // view's current text into its AppearingText and span string.
        appearingTextView.setText("That is a long text for a appearing.");
        AppearingTextViewWrapper appearingTextViewWrapper = AppearingTextViewWrapper.wrap(this.appearingTextView);
        appearingTextViewWrapper.setFirstLetterAlwaysVisible(initialCheck.isChecked());

        // An empty field keeps the wrapper's default. Non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        if (!this.fractionET.getText().toString().equals("")) {
            appearingTextViewWrapper.setPercentOfShownLettersToBegin(Float.valueOf(this.fractionET.getText().toString()));
        }

        if (!this.timeET.getText().toString().equals("")) {
            appearingTextViewWrapper.setDuration(Long.valueOf(this.timeET.getText().toString()));
        }

        if (!this.delayET.getText().toString().equals("")) {
            appearingTextViewWrapper.setDelay(Long.valueOf(this.delayET.getText().toString()));
        }

        appearingTextViewWrapper.start();
    }

    private void startAppearingOld() {
        final boolean showInitialLetter = initialCheck.isChecked();

        float fraction = 0.2f;
        if (!this.fractionET.getText().toString().equals("")) {
            fraction = Float.valueOf(this.fractionET.getText().toString());
        }

        long appearingTime = 3000;
        if (this.timeET.getText().toString().equals("")) {
            appearingTime = Long.valueOf(this.timeET.getText().toString());
        }

        long delay = 0;
        if (this.delayET.getText().toString().equals("")) {
            delay = Long.valueOf(this.delayET.getText().toString());
        }

        // The two colors keep the view's RGB and differ only in alpha, 255 for shown and 0 for
        // hidden, so letters fade without changing hue.
        final int textColor = appearingTextView.getCurrentTextColor();
        final int red = Color.red(textColor);
        final int green = Color.green(textColor);
        final int blue = Color.blue(textColor);

        final int fullColor = Color.argb(255, red, green, blue);
        final int zeroColor = Color.argb(0, red, green, blue);

        final AppearingText appearingText = new AppearingText("That is a long text for a appearing.");
        final SpannableString textToModify = new SpannableString( "That is a long text for a appearing." );


        // Every character is first covered with a transparent span, so the whole sentence starts
        // invisible.
        textToModify.setSpan( new ForegroundColorSpan( zeroColor ), 0, appearingText.originalLength(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        appearingTextView.setText(textToModify);

        if (showInitialLetter) {
            // getFirstLetter removes index 0 from the invisible list, so later random picks cannot
            // choose it again.
            AppearingLetter initialLetter = appearingText.getFirstLetter();
            textToModify.setSpan(new ForegroundColorSpan(fullColor), initialLetter.getIndex(), Math.min("That is a long text for a appearing.".length(), initialLetter.getIndex() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            appearingTextView.setText(textToModify);
        }

        if (fraction > 0) {
            // Example: the sentence has 36 characters. With the first letter shown, 35 stay
            // invisible, and 35 × 0.2 rounds to 7 letters shown at once. That leaves 28 letters.
            int numberOfShownLetters = Math.round(appearingText.getInvisibleLettersAmount() * fraction);
            Set<AppearingLetter> letters = appearingText.getNextLetters(numberOfShownLetters);

            for (AppearingLetter letter: letters) {
                textToModify.setSpan(new ForegroundColorSpan(fullColor), letter.getIndex(), Math.min("That is a long text for a appearing.".length(), letter.getIndex() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            appearingTextView.setText(textToModify);
        }



        final int TOP_OPTION = 2;

        long ovrallAppearingTime = appearingTime;

        int amount =appearingText.getInvisibleLettersAmount();

        // Continuing the example with the 3000 ms default, 28 letters / 2 gives 14 steps, and 3000
        // / 14 is 214 ms per animator in integer division. The whole chain therefore takes about 3
        // seconds.
        final long FRACTION = ovrallAppearingTime / (amount / TOP_OPTION);

        LOG.i("appearingTime: " + ovrallAppearingTime + " invis:" + amount + " top Optn:" + TOP_OPTION + " FRACTION: " + FRACTION);

        ValueAnimator animator = null;
        if (appearingText.hasInvisLetters()) {
            animator = createAnimator(appearingText, textToModify, TOP_OPTION, FRACTION, textColor);
        }

        if (animator != null) {
            animator.start();
        }
    }

    /**
     * The letters are taken from the invisible list when the animator is built, not when it
     * starts. Each animator owns one fixed set of at most TOP_OPTION letters, which it fades in
     * over FRACTION milliseconds.
     */
    private ValueAnimator createAnimator(final AppearingText appearingText, final SpannableString textToModify, final int TOP_OPTION, final long FRACTION, final int textColor) {
        final ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);

        final Set<AppearingLetter> letters = appearingText.getNextLetters(TOP_OPTION);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt makes the animated value an Integer in the range 0 to 255.
                int alphaVal = (int) animation.getAnimatedValue();
                int color = Color.argb(alphaVal, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
                for (AppearingLetter letter: letters) {
                    CharacterStyle spanStyle = new ForegroundColorSpan(color);
                    // A new span is attached to each letter on every frame. The end index is
                    // clamped to the text length, so the span covers exactly one character.
                    textToModify.setSpan(spanStyle, letter.getIndex(), Math.min(appearingText.originalLength(), letter.getIndex() + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Setting the text again pushes the changed spans to the view.
                appearingTextView.setText(textToModify);
            }
        });

        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each finished animator starts the next one, so only one fade runs at a time. The
                // recursion ends once getNextLetters has drained the invisible list.
                if (appearingText.hasInvisLetters()) {
                    ValueAnimator valueAnimator = createAnimator(appearingText, textToModify, TOP_OPTION, FRACTION, textColor);
                    valueAnimator.start();
                }
            }
        });

        alphaAnimator.setDuration(FRACTION);
        return alphaAnimator;
    }


}
