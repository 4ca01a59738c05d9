/*
 * Runs the appearing-text effect on a TextView. start() hides every character with a fully
 * transparent copy of the text color, optionally shows the first letter, and shows a starting
 * fraction of the letters at once. After a delay, a Runnable posted on the view reveals a few
 * random letters per tick until none are hidden. Every step adds opaque spans to one shared
 * SpannableString and pushes it back with setText. The setters return the wrapper for chaining and
 * must be called before start(), since startAppearing reads them once to work out the tick time.
 */
package co.syvizo.m.application.test.appear;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Set;

public class AppearingTextViewWrapper {

    private final static LLog LOG = LLogImpl.getLogger(AppearingTextViewWrapper.class, true);
    private AppearingText appearingText;
    private final TextView textView;

    private int fullColor;
    private int zeroColor;
    /**
     * The static constants further down are set when the class loads, before any instance exists,
     * so these fields can read them despite their order.
     */
    private long millisUntilFullyReadable = MILLIS_UNTIL_FULLY_READABLE;
    private boolean alwaysShowFirstLetter = ALWAYS_SHOW_FIRST_LETTER;
    private long millisBeforeAppearingStarts = MILLIS_BEFORE_APPEARING_STARTS;
    private static final boolean ALWAYS_SHOW_FIRST_LETTER = true;
    private float percentVisibleOnStart = PERCENT_VISIBLE_ON_START;
    public static final int AMOUNT_OF_APPEARING_LETTERS = 2;
    private int amountOfAppearingLetters = AMOUNT_OF_APPEARING_LETTERS;

    private static final long  MILLIS_UNTIL_FULLY_READABLE          = 1000;
    private static final long  MILLIS_BEFORE_APPEARING_STARTS       = 1000;
    private static final float PERCENT_VISIBLE_ON_START = 0.2f;

    /**
     * Shared by hide, startAppearing and the runnable; spans accumulate on it across all of these
     * calls.
     */
    private SpannableString spannedModified;
    /**
     * Milliseconds between ticks, worked out in startAppearing.
     */
    private long tickTime;

    /**
     * Set by the runnable's first run rather than by start(), and cleared by stop().
     */
    private boolean started;

    private long startTimeOfAppearing;

    /**
     * The text is read once here, so the view must hold its final text before wrap is called.
     */
    private AppearingTextViewWrapper(TextView textView) {
        this.textView = textView;
        String text = textView.getText().toString();
        this.appearingText = new AppearingText(text);
        this.spannedModified = new SpannableString(text);
    }

    /**
     * Each run reveals up to amountOfAppearingLetters letters, then posts itself again until the
     * hidden pool is empty.
     */
    private Runnable appearingRunnable = new Runnable() {
        @Override
        public void run() {

            if (! started) {
                startTimeOfAppearing = System.currentTimeMillis();
                started = true;
            }

            long start = System.currentTimeMillis();
            Set<AppearingLetter> nextLetters = appearingText.getNextLetters(amountOfAppearingLetters);
            for (AppearingLetter letter : nextLetters) {
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(fullColor);
                spannedModified.setSpan(foregroundColorSpan2, letter.getIndex(), Math.min(appearingText.originalLength(), letter.getIndex() + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannedModified);
            long setTextTime = (System.currentTimeMillis() - start);

            if (appearingText.hasInvisLetters()) {
                LOG.i("TIME FOR SET: " + (System.currentTimeMillis() - start));

                // Subtracts the time spent setting the text so that ticks stay near tickTime, with
                // a floor of 1 ms; for example, a tickTime of 76 and 5 ms of work give a 71 ms
                // delay.
                long delay = Math.max(tickTime - setTextTime, 1);
                textView.postDelayed(appearingRunnable, delay);

            } else {

                // Nothing is posted here, so the chain ends; the logged duration is measured from
                // the first tick.
                long appearingDuration = System.currentTimeMillis() - startTimeOfAppearing;
                LOG.i("APPEARING DURATION: " + appearingDuration);

                LOG.i("TIME FOR SET: " + (System.currentTimeMillis() - start));
                LOG.i("AMOUNT OF LETTERS: " + AppearingTextViewWrapper.this.amountOfAppearingLetters);

            }

        }
    };

    private void startAppearing() {

        appearingText.startTimer();

        // The first letter is taken before the start fraction, so the fraction counts only the
        // letters still hidden.
        if (alwaysShowFirstLetter) {

            AppearingLetter firstLetter = appearingText.getFirstLetter();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(fullColor);
            spannedModified.setSpan(foregroundColorSpan, firstLetter.getIndex(),
                    Math.min(appearingText.originalLength(), firstLetter.getIndex() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            textView.setText(spannedModified);
        }

        if (percentVisibleOnStart > 0) {
            int invisibleLettersAmount = appearingText.getInvisibleLettersAmount();
            // For a 36-character text with the first letter shown, 35 letters are hidden, so
            // round(0.2 * 35) = 7 appear now, leaving 28.
            int toShowAtBeginningLetterAmount = Math.round(percentVisibleOnStart * invisibleLettersAmount);
            Set<AppearingLetter> nextLetters = appearingText.getNextLetters(toShowAtBeginningLetterAmount);

            for (AppearingLetter letter : nextLetters) {
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(fullColor);
                spannedModified.setSpan(foregroundColorSpan2, letter.getIndex(), Math.min(appearingText.originalLength(), letter.getIndex() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            textView.setText(spannedModified);


        }

        // spread the remaining letters over the duration
        tickTime = millisUntilFullyReadable / Math.max((appearingText.getInvisibleLettersAmount() / (amountOfAppearingLetters) - 1), 1);


        // tickTime spreads the remaining letters over the duration: with 28 hidden and 2 per tick,
        // 1000 / max(28 / 2 - 1, 1) = 76 ms. The max keeps the divisor at 1 or more when only a
        // few letters remain.
        LOG.i("TICKTIME: " + tickTime);
        LOG.i("AMOUNT: " + amountOfAppearingLetters);
        LOG.i("AMOUNTINVIS: " + appearingText.getInvisibleLettersAmount());



        // The first tick comes after the delay, and View.postDelayed runs it on the UI thread.
        textView.postDelayed(appearingRunnable, millisBeforeAppearingStarts);
    }

    public static AppearingTextViewWrapper wrap(TextView textView) {
        return new AppearingTextViewWrapper(textView);
    }

    public AppearingText getAppearingText() {
        return appearingText;
    }

    /**
     * Adds one transparent span over the whole text, on top of any earlier spans.
     */
    public void hide() {
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(zeroColor);
        spannedModified.setSpan(foregroundColorSpan1, 0, appearingText.originalLength(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(spannedModified);
    }

    public boolean isStarted() {
        return started;
    }

    public AppearingTextViewWrapper setDelay(long millisBeforeAppearingStarts) {
        this.millisBeforeAppearingStarts = millisBeforeAppearingStarts;

        return this;
    }

    public AppearingTextViewWrapper setDuration(long millisUntilFullyReadable) {
        this.millisUntilFullyReadable = millisUntilFullyReadable;

        return this;
    }

    public AppearingTextViewWrapper setFirstLetterAlwaysVisible(boolean firstLetterAppear) {
        this.alwaysShowFirstLetter = firstLetterAppear;

        return this;
    }

    /**
     * Takes a fraction of the hidden letters, not a percentage: 0.2 reveals a fifth of them at the
     * start.
     */
    public AppearingTextViewWrapper setPercentOfShownLettersToBegin(float percent) {
        this.percentVisibleOnStart = percent;

        return this;
    }

    public void start() {

        if (! started) {
            // Both colors keep the RGB of the view's current text color and fix alpha at 255 or 0,
            // so hide() can use zeroColor.
            int currentTextColor = textView.getCurrentTextColor();
            this.fullColor = Color.argb(255, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor));
            this.zeroColor = Color.argb(0, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor));

            hide();

            startAppearing();
        }
    }

    /**
     * Cancels the pending tick; letters already revealed stay on screen, and the hidden pool keeps
     * its state.
     */
    public void stop() {
        this.started = false;
        textView.removeCallbacks(appearingRunnable);
    }
}
