/*
 * Test screen for the appearing-text effect. On a button tap it puts a fixed sentence into a
 * TextView and starts an AppearingTextViewWrapper, taking the start fraction, duration, delay and
 * first-letter option from the input fields. The startAppearingOld variant reaches the same effect
 * with a chain of ValueAnimators. Each of those animators fades a small set of random letters in
 * from transparent to opaque and, when it ends, starts the next one until no hidden letters
 * remain. Both variants read the input views found in onCreate.
 */
package co.syvizo.m.application.test.appear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Set;

/**
 * Try appearing texts
 */
public class AppearingTextTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(AppearingTextTestActivity.class, true);

    private EditText fractionET;
    private CheckBox initialCheck;
    private TextView appearingTextView;
    private EditText timeET;
    private Button startBtn;
    private EditText delayET;

    /**
     * Draws its letters when it is created, so they leave the hidden pool before the animation
     * runs; the end test in onAnimationEnd relies on this.
     */
    private ValueAnimator createAnimator(final AppearingText appearingText, final SpannableString textToModify,
                                         final int toShowLettersAmount, final long duration, final int currentTextColor) {
        final ValueAnimator valueAnimator  = ValueAnimator.ofInt(0, 255);

        final Set<AppearingLetter> letters = appearingText.getNextLetters(toShowLettersAmount);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated int runs from 0 to 255 and is used as the alpha of the text's own
                // color, so on each frame the letters get a little less transparent.
                Integer value = (Integer) animation.getAnimatedValue();
                int aValue = value.intValue();
                int color = Color.argb(aValue, Color.red(currentTextColor),  Color.green(currentTextColor), Color.blue(currentTextColor));

                for (AppearingLetter appearingLetter : letters) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    // Each frame adds a new span per letter rather than changing the previous one,
                    // and the span's end index is clamped to the text length.
                    textToModify.setSpan(foregroundColorSpan, appearingLetter.getIndex(), Math.min(appearingText.originalLength(), appearingLetter.getIndex() +1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                appearingTextView.setText(textToModify);

            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Each finished animator starts a fresh one with the same settings, so letters
                // come in groups of toShowLettersAmount until the pool is empty.
                if (appearingText.hasInvisLetters()) {
                    ValueAnimator nextAnimator = createAnimator(appearingText, textToModify, toShowLettersAmount, duration, currentTextColor);
                    nextAnimator.start();
                }
            }
        });

        valueAnimator.setDuration(duration);

        return valueAnimator;
    }

    private void startAppearing() {
        // The text must be set before wrapping, because the wrapper reads the view's text in its
        // constructor.
        appearingTextView.setText("That is a long text for a appearing.");
        AppearingTextViewWrapper appearingTextViewWrapper = AppearingTextViewWrapper.wrap(appearingTextView);
        appearingTextViewWrapper.setFirstLetterAlwaysVisible(initialCheck.isChecked());

        // An empty field leaves the wrapper's default in place; non-numeric input makes
        // Float.valueOf or Long.valueOf throw NumberFormatException. The fraction is a share of
        // the letters, so 0.2 means a fifth.
        if (! fractionET.getText().toString().equals("")) {
            Float fraction = Float.valueOf(fractionET.getText().toString());
            appearingTextViewWrapper.setPercentOfShownLettersToBegin(fraction);

        }
        if (! timeET.getText().toString().equals("")) {
            Long time = Long.valueOf(timeET.getText().toString());
            appearingTextViewWrapper.setDuration(time);
        }
        if (! delayET.getText().toString().equals("")) {
            Long valueOf = Long.valueOf(delayET.getText().toString());
            appearingTextViewWrapper.setDelay(valueOf);
        }

        appearingTextViewWrapper.start();

    }

    private void startAppearingOld() {
        boolean singleLetterPresence = initialCheck.isChecked();

        // These defaults apply when the fields are empty: a fifth of the letters at the start and
        // 3000 ms in total.
        float fraction = 0.2f;

        if (! fractionET.getText().toString().equals("")) {
            fraction = Float.valueOf(fractionET.getText().toString());
        }


        long time = 3000;
        if (! timeET.getText().toString().equals("")) {
            Long valueOf = Long.valueOf(timeET.getText().toString());
            time = valueOf;
        }

        // the delay is parsed but not used by this variant
        if (! delayET.getText().toString().equals("")) {
            Long.valueOf(delayET.getText().toString());
        }

        int currentTextColor = appearingTextView.getCurrentTextColor();
        // Opaque and fully transparent versions of the view's current color, which differ only in
        // alpha.
        int fullColor = Color.argb(255, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor));
        int transparentColor = Color.argb(0, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor));


        AppearingText appearingText = new AppearingText("That is a long text for a appearing.");

        final SpannableString spannedString = new SpannableString("That is a long text for a appearing.");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(transparentColor);
        // Hides the whole text before anything is revealed.
        spannedString.setSpan(foregroundColorSpan, 0, appearingText.originalLength(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        appearingTextView.setText(spannedString);

        if (singleLetterPresence) {
            AppearingLetter firstLetter = appearingText.getFirstLetter();
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(fullColor);
            spannedString.setSpan(foregroundColorSpan1, firstLetter.getIndex(), Math.min("That is a long text for a appearing.".length(), firstLetter.getIndex() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            appearingTextView.setText(spannedString);
        }

        if (fraction > 0) {
            int invisibleLettersAmount = appearingText.getInvisibleLettersAmount();

            // With the 36-character sentence and the first letter shown, 35 letters are hidden, so
            // round(0.2 * 35) = 7 appear at once, leaving 28.
            int toShowLettersAmount = Math.round(fraction * invisibleLettersAmount);

            Set<AppearingLetter> nextLetters = appearingText.getNextLetters(toShowLettersAmount);

            for (AppearingLetter letter : nextLetters) {
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(fullColor);
                spannedString.setSpan(foregroundColorSpan2, letter.getIndex(), Math.min("That is a long text for a appearing.".length(), letter.getIndex() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            appearingTextView.setText(spannedString);
        }


        int amount = 2;
        int amountInvis = appearingText.getInvisibleLettersAmount();


        long appearingTime = time;
        // This is the time per animator: with 28 hidden letters and 2 per step, 3000 / (28 / 2) =
        // 214 ms. When fewer letters are hidden than amount, the integer divisor is zero and the
        // division throws ArithmeticException.
        long fractionTime = appearingTime / (amountInvis / amount);

        LOG.i("appearingTime: " + appearingTime + " invis:" + amountInvis + " top Optn:" + amount + " FRACTION: " + fractionTime);

        ValueAnimator valueAnimator = null;

        if (appearingText.hasInvisLetters()) {
            valueAnimator = createAnimator(appearingText, spannedString, amount, fractionTime, currentTextColor);
        }


        if ( valueAnimator != null) {
            valueAnimator.start();
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Wires the layout's inputs and start button; each tap calls startAppearing, which builds
        // a new wrapper around the same TextView.
        setContentView(R.layout.appearing_text_text_activity);

        appearingTextView = (TextView) findViewById(R.id.appearingTextView);
        initialCheck = (CheckBox) findViewById(R.id.appearingWithInitial);
        fractionET = (EditText) findViewById(R.id.appearingBeginFraction);
        delayET = (EditText) findViewById(R.id.appearingDelay);
        timeET = (EditText) findViewById(R.id.appearingTime);
        startBtn = (Button) findViewById(R.id.startAppearingButton);

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppearing();
            }
        });


    }
}
