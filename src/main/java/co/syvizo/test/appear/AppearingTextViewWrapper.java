package co.syvizo.test.appear;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.util.Set;

/**
 * Wraps a text view for an later on appearing text
 */
public class AppearingTextViewWrapper {

    /**
     * Defaults for a new wrapper; the setters override all of them except the letter amount, which
     * has no setter.
     */
    private static final long MILLIS_UNTIL_FULLY_READABLE   = 1000;
    private static final boolean ALWAYS_SHOW_FIRST_LETTER   = true;
    private static final long MILLIS_BEFORE_APPEARING_STARTS = 1000;
    /**
     * A fraction from 0 to 1 despite the name.
     */
    private static final float PERCENT_VISIBLE_ON_START     = 0.2f;
    public  static final int AMOUNT_OF_APPEARING_LETTERS    = 2;

    private static final LLog LOG = LLogImpl.getLogger(AppearingTextViewWrapper.class);

    private final TextView textView;

    private AppearingText appearingText;

    private long millisUntilFullyReadable = MILLIS_UNTIL_FULLY_READABLE;
    private boolean alwaysShowFirstLetter = ALWAYS_SHOW_FIRST_LETTER;
    private long millisBeforeAppearingStarts = MILLIS_BEFORE_APPEARING_STARTS;
    private float percentVisibleOnStart = PERCENT_VISIBLE_ON_START;
    private int amountOfAppearingLetters = AMOUNT_OF_APPEARING_LETTERS;

    private int fullColor;
    private int zeroColor;

    /**
     * Copy of the text that carries the colour spans; the view's text is replaced by it after each
     * change.
     */
    private SpannableString spannedModified;

    private long startTimeOfAppearing;
    /**
     * Pause in ms between two reveal steps, set in startAppearing.
     */
    private long tickTime;

    /**
     * True, if the appearing has already begun.
     */
    private boolean started;

    /**
     * Constructor. Private, use wrap to create a object instance.
     * @param textView TextView to wrap.
     */
    private AppearingTextViewWrapper(TextView textView) {
        this.textView = textView;
        // The text is read once here, so a later change to the view's text does not change which
        // letters get revealed.
        String text = textView.getText().toString();
        this.appearingText = new AppearingText(text);
        this.spannedModified = new SpannableString(text);
    }

    /**
     * Factory method.
     * @param textView TextView to configure
     * @return A new AppearingTextViewWrapper object.
     */
    public static AppearingTextViewWrapper wrap(TextView textView){
        return new AppearingTextViewWrapper(textView);
    }

    /**
     * Makes sure, the text isn't visible onm start.
     */
    public void hide() {
        // zeroColor is 0 until start sets it, so hide on its own paints with fully transparent
        // black.
        this.spannedModified.setSpan(new ForegroundColorSpan( this.zeroColor), 0, this.appearingText.originalLength(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        this.textView.setText(this.spannedModified);
    }

    /**
     * Makes sure to start the whole text appearing process.
     * Does nothing while the appearing is running.
     */
    public void start() {
        if (!this.started) {
            // The colour is read at start rather than at wrap time, so colour changes made before
            // start still apply.
            final int textColor = this.textView.getCurrentTextColor();
            final int red = Color.red(textColor);
            final int green = Color.green(textColor);
            final int blue = Color.blue(textColor);

            this.fullColor = Color.argb(255, red, green, blue);
            this.zeroColor = Color.argb(0,   red, green, blue);

            // hide must run after the colours are set, or the text gets colour 0 instead of its
            // own RGB at alpha 0.
            hide(); // First of all unshown
            startAppearing();
        }
    }

    /**
     * Starts logic.
     */
    private void startAppearing() {
        // The timer starts first, so the first letter and the start share get this start time.
        this.appearingText.startTimer();

        // It is taken before the random picks, so index 0 is still the text's first char.
        if (this.alwaysShowFirstLetter) {
            AppearingLetter initialLetter = this.appearingText.getFirstLetter();
            this.spannedModified.setSpan(new ForegroundColorSpan(fullColor), initialLetter.getIndex(), Math.min(this.appearingText.originalLength(), initialLetter.getIndex() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.textView.setText(this.spannedModified);
        }

        if (this.percentVisibleOnStart > 0) {
            // Share of the letters still hidden, rounded: 36 chars with the first shown gives 35 *
            // 0.2 = 7.
            int numberOfShownLetters = Math.round(this.appearingText.getInvisibleLettersAmount() * this.percentVisibleOnStart);
            Set<AppearingLetter> letters = this.appearingText.getNextLetters(numberOfShownLetters);

            for (AppearingLetter letter: letters) {
                this.spannedModified.setSpan(new ForegroundColorSpan(fullColor), letter.getIndex(), Math.min(this.appearingText.originalLength(), letter.getIndex() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            this.textView.setText(this.spannedModified);
        }

        int iterations = this.appearingText.getInvisibleLettersAmount();
        // The duration is spread over the remaining steps using integer division: 28 hidden at 2
        // per step gives 28 / 2 - 1 = 13, and 1000 / 13 = 76 ms.
        this.tickTime = this.millisUntilFullyReadable / Math.max(iterations / this.amountOfAppearingLetters - 1, 1);
        LOG.i("TICKTIME: " + this.tickTime);
        LOG.i("AMOUNT: " + this.amountOfAppearingLetters + ""); LOG.i("AMOUNTINVIS: " + this.appearingText.getInvisibleLettersAmount() + "");

        // The delay only holds back the steps; the first letter and the start share are already
        // visible.
        this.textView.postDelayed(this.appearingRunnable, this.millisBeforeAppearingStarts);
    }

    private Runnable appearingRunnable= new Runnable() {
        @Override
        public void run() {

            // started turns true on the first step, so it shows that letters are appearing, not
            // merely that start was called.
            if (!started) {
                startTimeOfAppearing =  System.currentTimeMillis();
                started = true;
            }

            long startTimeOfSet = System.currentTimeMillis();

            Set<AppearingLetter> letters = appearingText.getNextLetters(amountOfAppearingLetters);
            for (AppearingLetter letter: letters) {
                CharacterStyle spanStyle = new ForegroundColorSpan(fullColor);
                // EXCLUSIVE_EXCLUSIVE keeps the one-char span from growing when text is inserted
                // at its edges.
                spannedModified.setSpan(spanStyle, letter.getIndex(), Math.min(appearingText.originalLength(), letter.getIndex() + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannedModified);

            long timeForSet = System.currentTimeMillis() - startTimeOfSet;
            // The time this step took is subtracted from the pause to keep the tickTime rhythm,
            // with at least 1 ms.
            long correctedTime = timeForSet;
            // The chain ends on the step that shows the last letters, and nothing is posted after
            // it.
            if (appearingText.hasInvisLetters()) {

                LOG.i("TIME FOR SET: " + (System.currentTimeMillis() - startTimeOfSet));
                textView.postDelayed(this, Math.max(tickTime - correctedTime, 1));
            } else {

                long appearingDuration =  System.currentTimeMillis() - startTimeOfAppearing;
                LOG.i("APPEARING DURATION: " + appearingDuration);
                LOG.i("TIME FOR SET: " + (System.currentTimeMillis() - startTimeOfSet));
                LOG.i("AMOUNT OF LETTERS: " + amountOfAppearingLetters + "");
            }
        }
    };


    /**
     * Configures the time, where the whole text should take to be finished with fading in.
     * @param millis Millis until all the text is fully readable.
     * @return this
     */
    public AppearingTextViewWrapper setDuration(long millis) {
        this.millisUntilFullyReadable = millis;
        return this;
    }

    /**
     * States, if the first letter shall be displayed also on a appearing of the text.
     * @param firstLetterAlwaysVisible If true, even the first letter begins as visible.
     * @return this
     */
    public AppearingTextViewWrapper setFirstLetterAlwaysVisible(boolean firstLetterAlwaysVisible) {
        this.alwaysShowFirstLetter = firstLetterAlwaysVisible;
        return this;
    }

    /**
     * Configures the delay, how much time shall be waited until the first letter appearing starts.
     * @param millis Time to wait before the letters start appearing.
     * @return this
     */
    public AppearingTextViewWrapper setDelay(long millis) {
        this.millisBeforeAppearingStarts = millis;
        return this;
    }

    /**
     * This fraction of the text will be instantly fully visible.
     * @param percent Percent for the begin fraction of the text to be instantly visible.
     * @return this
     */
    public AppearingTextViewWrapper setPercentOfShownLettersToBegin(float percent) {
        this.percentVisibleOnStart = percent;
        return this;
    }

    public void stop() {
        this.started = false;
        // Removing the callback cancels the pending step, and letters already shown stay visible.
        this.textView.removeCallbacks(this.appearingRunnable);
    }

    public boolean isStarted() {
        return this.started;
    }

    public AppearingText getAppearingText() {
        return this.appearingText;
    }
}
