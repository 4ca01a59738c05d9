/*
 * Runs a listen-and-type exercise. An item scope is built from the launching Intent, which may
 * carry pack ids, section ids or neither. The scope feeds one item per round to a
 * KeyboardGameController, and the controller reports back through the KeyboardGameListener
 * callbacks. onCreate builds the scope, resets it once if it is empty, then wires the layout and
 * controller and starts the first round. Correct and incorrect answers update the scope, and
 * onRoundFinished either starts the next round or closes the screen once the scope is empty.
 */
package co.syvizo.m.practice.listen;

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

/**
 * Create activity for Listen&Type practice
 */
public class ListenAndTypeActivity extends UybActivity implements KeyboardGameListener
{
    private static final LLog LOG = LLogImpl.getLogger(ListenAndTypeActivity.class, true);
    private KeyboardGameSessionScope sessionScope;

    private KeyboardGameLayout keyboardGameLayout;
    private KeyboardGameController keyboardGameController;

    /**
     * Stores the pack's id list in the Intent extras, from which onCreate builds the session
     * scope.
     */
    public static void start(Activity currentActivity, Pack pack) {
        Intent intent = new Intent(currentActivity, ListenAndTypeActivity.class);
        PackIdList.forPack(pack).putInto(intent);
        currentActivity.startActivity(intent);
    }

    /**
     * Same as the pack variant, but stores section ids, so the scope is built from a section
     * instead.
     */
    public static void start(Activity currentActivity, Section section) {
        Intent intent = new Intent(currentActivity, ListenAndTypeActivity.class);
        SectionIdList.forSection(section).putInto(intent);
        currentActivity.startActivity(intent);
    }

    /**
     * Starts with no id extras, leaving the session scope to be built from an Intent without pack
     * or section ids.
     */
    public static void start(Activity currentActivity) {
        Intent intent = new Intent(currentActivity, ListenAndTypeActivity.class);
        currentActivity.startActivity(intent);
    }

    public ListenAndTypeActivity() {
        super(ActivityIdentifier.LISTEN_AND_TYPE_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to every view inflated
        // afterwards.
        setTheme(R.style.ListenAndType);
        super.onCreate(savedInstanceState);

        sessionScope = KeyboardGameSessionScope.createWithTtsOnly(getIntent());

        // An empty scope gets one reset attempt. If it is still empty, the error is reported and
        // the screen closes, and the return skips the layout and controller setup.
        if (sessionScope.isEmpty()) {
            LOG.i("List is empty, reset study mode item scope.");
            sessionScope.resetStudyModeItemScope();

            if (sessionScope.isEmpty()) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Item scope still empty after table reset!"));
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_listen_and_type);
        keyboardGameLayout = ViewGetterUtils.findView(this, R.id.activity_listen_and_type_keyboardGameLayout, KeyboardGameLayout.class);
        keyboardGameLayout.setSkipButtonText(R.string.s1156_checkpoints_finish);
        keyboardGameLayout.showAsSoundWaveExercise();

        // This activity is passed as the listener, so the controller's round events come back to
        // the callbacks below. The controller must exist before nextRound, which uses it
        // immediately.
        keyboardGameController = KeyboardGameController.create(this, keyboardGameLayout, this, PuzzleMode.LISTEN);
        nextRound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle events are forwarded so the controller can pause and resume its own work along
        // with the screen.
        this.keyboardGameController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.keyboardGameController.onPause();
    }

    /**
     * updateUi runs before sessionScope.next(), so the single-round or multiple-rounds layout is
     * chosen from the scope's state before the next item is taken.
     */
    private void nextRound() {
        LOG.v("nextRound()");
        updateUi();
        keyboardGameController.startNextRound(sessionScope.next());
    }

    private void updateUi() {
        LOG.v("updateUi()");

        if (sessionScope.isLastItem()) {
            keyboardGameLayout.forSingleRound();
        } else {
            keyboardGameLayout.forMultipleRounds();
        }
    }

    // KeyboardGameListener

    @Override
    public void onRoundCorrect(PuzzleCheckpointRound round) {
        // Scope changes made here are what onRoundFinished later checks with isEmpty to decide
        // whether to continue.
        this.sessionScope.updateScopeOnCorrect();
    }

    @Override
    public void onRoundIncorrect(PuzzleCheckpointRound roundTryState) {
        this.sessionScope.updateScopeOnInCorrect();
    }

    @Override
    public void onRoundStarted(PuzzleCheckpointRound roundTryState) {
        // Each round begins by asking the controller to speak the current item.
        keyboardGameController.speak();
    }

    @Override
    public void onRoundFinished() {
        // An empty scope ends the session; otherwise the next round starts with a refreshed
        // layout.
        if (this.sessionScope.isEmpty()) finish();
        else nextRound();
    }

    @Override
    public void onWrittenToDb(PuzzleCheckpointRound roundTryState) {

    }

    @Override
    public void onSkip() {
        // Skipping closes the screen at once, without touching the remaining scope.
        LOG.v("skip()");
        finish();
    }
}
