/*
 * Runs a type-in practice session as a keyboard game over a pack, a section, or no ids at all,
 * depending on which start variant launched it. onCreate builds a KeyboardGameSessionScope from
 * the launching intent, hands the layout to a KeyboardGameController and starts the first round.
 * The controller calls back through KeyboardGameListener: correct and incorrect answers update the
 * scope, and each finished round either starts the next item or ends the activity once the scope
 * is empty. Resume and pause are forwarded to the controller.
 */
package co.syvizo.m.practice.typein;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.keyboardgame.data.scope.KeyboardGameSessionScope;
import co.syvizo.m.keyboardgame.views.KeyboardGameController;
import co.syvizo.m.keyboardgame.views.KeyboardGameLayout;
import co.syvizo.m.keyboardgame.views.KeyboardGameListener;

public class TypeInActivity extends UybActivity implements KeyboardGameListener {

    private static final LLog LOG = LLogImpl.getLogger(TypeInActivity.class, true);

    private KeyboardGameController keyboardGameController;
    private KeyboardGameLayout keyboardGameLayout;
    private KeyboardGameSessionScope sessionScope;

    /**
     * Each start variant writes a different id list into the intent, or none;
     * KeyboardGameSessionScope.create reads it back in onCreate.
     */
    public static void start(Activity activity, Pack pack) {
        Intent startIntent = new Intent(activity, TypeInActivity.class);
        PackIdList.forPack(pack).putInto(startIntent);
        activity.startActivity(startIntent);
    }

    public static void start(Activity activity, Section section) {
        Intent startIntent = new Intent(activity, TypeInActivity.class);
        SectionIdList.forSection(section).putInto(startIntent);
        activity.startActivity(startIntent);
    }

    public static void start(Activity activity) {
        Intent startIntent = new Intent(activity, TypeInActivity.class);
        activity.startActivity(startIntent);
    }

    public TypeInActivity() {
        super(ActivityIdentifier.KEYBOARD_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in effect when the activity's views
        // are created.
        setTheme(R.style.TypeIn);
        super.onCreate(savedInstanceState);

        this.sessionScope = KeyboardGameSessionScope.create(getIntent());

        // An empty scope gets one retry after resetStudyModeItemScope; if it is still empty the
        // error is reported and the activity ends before any layout or controller exists.
        if (sessionScope.isEmpty()) {
            // If list is empty: reset the item scope and try again
            LOG.i("List is empty, reset study mode item scope.");
            sessionScope.resetStudyModeItemScope();

            if (sessionScope.isEmpty()) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Item scope still empty after table reset!"));
                // Calling finish() inside onCreate makes the framework skip onStart and onResume
                // and go to onDestroy, so onResume and onPause never reach the controller, which
                // was not created.
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_type_in);

        this.keyboardGameLayout = ViewGetterUtils.findView(this, R.id.activity_type_in_keyboardGameLayout, KeyboardGameLayout.class);
        // The skip button ends the session through onSkip, hence its finish label.
        this.keyboardGameLayout.setSkipButtonText(R.string.s1156_checkpoints_finish);
        this.keyboardGameLayout.hideTTsButton();

        this.keyboardGameController = KeyboardGameController.create(this, keyboardGameLayout, this, PuzzleMode.TYPE_IN);
        nextRound();
    }

    private void nextRound() {
        LOG.v("nextRound()");

        // updateUi runs before sessionScope.next(), so the single- or multiple-round layout is
        // chosen from the scope's state before the next item is taken.
        updateUi();
        keyboardGameController.startNextRound(sessionScope.next());
    }

    private void updateUi() {
        LOG.v("updateUi()");

        if (sessionScope.isLastItem()) {
            this.keyboardGameLayout.forSingleRound();
        } else {
            this.keyboardGameLayout.forMultipleRounds();
        }
    }

    @Override
    public void onRoundCorrect(PuzzleCheckpointRound checkpointRound) {
        // The TTS button becomes available once an answer is judged; onRoundFinished hides it
        // again before the next round.
        this.sessionScope.updateScopeOnCorrect();
        this.keyboardGameLayout.showTTsButton();
    }

    @Override
    public void onRoundIncorrect(PuzzleCheckpointRound checkpointRound) {
        this.sessionScope.updateScopeOnInCorrect();
        this.keyboardGameLayout.showTTsButton();
    }

    @Override
    public void onRoundStarted(PuzzleCheckpointRound checkpointRound) {
        // Nothing to do here;
    }

    @Override
    public void onRoundFinished() {
        // The scope decides the session length: once the correct and incorrect updates leave it
        // empty the activity finishes, otherwise the next round begins.
        if (sessionScope.isEmpty()) {
            finish();
        } else {
            keyboardGameLayout.hideTTsButton();
            nextRound();
        }
    }

    @Override
    public void onWrittenToDb(PuzzleCheckpointRound checkpointRound) {
        // Nothing to do here;
    }

    @Override
    public void onSkip() {
        LOG.v("skip()");

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.keyboardGameController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.keyboardGameController.onPause();
    }
}
