/*
 * Records checkpoint interactions for analytics along two routes. Most methods call doRaise with
 * ProductAnalyticsCategory.Checkpoint, a private Action constant and usually a label built from an
 * id: "ItemId_" or "PackId_" plus the local id, or a notification id followed by "_pending". The
 * share and repair methods instead store EventCategory.CHECKPOINT records through
 * getDbAnalytics().createAndStore, carrying a CheckpointAction, an EventLabel and numeric values.
 * The correct, almost-correct and incorrect solve methods also send a CheckpointSolvedEvent before
 * raising. The class keeps no per-instance state, so the fresh object from get() can be used once
 * and dropped.
 */
package co.syvizo.m.analytics.events.puzzle;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.CheckpointAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.events.CheckpointSolvedEvent;

public class CheckpointAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointAnalyticsEvent.class, true);

    private CheckpointAnalyticsEvent() {}

    /**
     * Each call returns a new instance; only the static logger is shared.
     */
    public static CheckpointAnalyticsEvent get() {
        return new CheckpointAnalyticsEvent();
    }

    /**
     * Tracks taps on the three buttons available at the checkpoint dialog.
     * These buttons are "Do Another", "Finish" and the keyboard button.
     * @param button the button tapped.
     */
    private void trackButtonTap(Button button) {
        // The Button constant becomes the label of a buttonTap action.
        LOG.i("trackButtonTap()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.buttonTap, button);
    }

    /**
     * Procedure to track signals from pending intents of notification. Those signals are taps on
     * the notification or hints shown.
     * @param action the action to track.
     * @param pendingAction a unique id corresponding to a pending intent used in a notification.
     */
    private void trackPending(Action action, int pendingAction) {
        // The label is the id plus a suffix; for example, notification id 42 gives "42_pending".
        // Notification and hint signals share this form.
        LOG.v("trackPending()");
        doRaise(ProductAnalyticsCategory.Checkpoint, action, pendingAction + "_pending");
    }

    /**
     * This event is stored rather than raised: the caller's CheckpointAction is the action, CLICK
     * is the label and the checkpoint id is the value.
     */
    public void onImageShareClicked(long localCheckpointId, CheckpointAction checkpointAction) {
        getDbAnalytics().createAndStore(
                EventCategory.CHECKPOINT,
                checkpointAction,
                EventLabel.CLICK,
                localCheckpointId
        );
    }

    /**
     * Stores a FIX / SUCCESS record that names the kind of repair and how many entries were
     * inconsistent; trackMissingPassedFlagFix uses the same layout with another name.
     */
    public void trackFalsePassedFlagFix(long inconsistentCount) {
        getDbAnalytics().createAndStore(
                EventCategory.CHECKPOINT,
                CheckpointAction.FIX,
                EventLabel.SUCCESS,
                "falsePositivePassedFlag",
                inconsistentCount
        );
    }

    public void trackHintActivated(int notificationId) {
        LOG.i("trackHintActivated()");
        trackPending(Action.HintActivated, notificationId);
    }

    public void trackHintShown(int notificationId) {
        LOG.i("trackHintShown()");
        trackPending(Action.HintShown, notificationId);
    }

    /**
     * Label example: localId 7 gives "ItemId_7". The item methods below all use this prefix, so
     * their events can be joined per item.
     */
    public void trackItemShown(int localId) {
        LOG.i("trackItemShown()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.prompt, "ItemId_" + localId);
    }

    /**
     * Offer, accept and decline each raise their own action with the same item label, so the three
     * steps can be matched for one item.
     */
    public void trackItemSkipAccepted(int localItemId) {
        LOG.i("trackItemSkipAccepted()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.ItemSkipAccepted, "ItemId_" + localItemId);
    }

    public void trackItemSkipDeclined(int localItemId) {
        LOG.i("trackItemSkipDeclined()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.ItemSkipDeclined, "ItemId_" + localItemId);
    }

    public void trackItemSkipOffered(int localItemId) {
        LOG.i("trackItemSkipOffered()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.ItemSkipOffered, "ItemId_" + localItemId);
    }

    /**
     * This call goes through trackButtonTap, so it arrives as buttonTap labelled KeyboardSettings,
     * while the keyboard dialog methods below raise their own actions with no label.
     */
    public void trackKeyboardButton() {
        LOG.i("trackKeyboardButton()");
        trackButtonTap(Button.KeyboardSettings);
    }

    public void trackKeyboardDialogDismissed() {
        LOG.i("trackKeyboardDialogDismissed()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.KeyboardDialogDismissed);
    }

    public void trackKeyboardDialogOpened() {
        LOG.i("trackKeyboardDialogOpened()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.KeyboardDialogSettings);
    }

    public void trackKeyboardDialogShown() {
        LOG.i("trackKeyboardDialogShown()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.KeyboardDialogShown);
    }

    public void trackMissingPassedFlagFix(long inconsistentCount) {
        getDbAnalytics().createAndStore(
                EventCategory.CHECKPOINT,
                CheckpointAction.FIX,
                EventLabel.SUCCESS,
                "missingPassedFlag",
                inconsistentCount
        );
    }

    public void trackNotificationClicked(int notificationId) {
        LOG.i("trackNotificationClicked()");
        trackPending(Action.NotificationClicked, notificationId);
    }

    public void trackNotificationDismissed(int notificationId) {
        LOG.i("trackNotificationDismissed()");
        trackPending(Action.NotificationDismissed, notificationId);
    }

    public void trackNotificationShown(int notificationId) {
        LOG.i("trackNotificationShown()");
        trackPending(Action.NotificationShown, notificationId);
    }

    /**
     * Stores a FIX / COUNT record holding both numbers, the null count first and the total second.
     */
    public void trackNullCheckpointRounds(long nullCount, long checkpointCount) {
        getDbAnalytics().createAndStore(
                EventCategory.CHECKPOINT,
                CheckpointAction.FIX,
                EventLabel.COUNT,
                "nullCheckpointRounds",
                nullCount,
                checkpointCount
        );
    }

    /**
     * Follows the trackNullCheckpointRounds layout: the first argument fills the first count and
     * the second fills the total.
     */
    public void trackNullVocabRounds(long nullCard_id, long allCardCount) {
        getDbAnalytics().createAndStore(
                EventCategory.CHECKPOINT,
                CheckpointAction.FIX,
                EventLabel.COUNT,
                "nullVocabRounds",
                nullCard_id,
                allCardCount
        );
    }

    /**
     * Pack skips use a "PackId_" label, which keeps them apart from item skips that use "ItemId_".
     */
    public void trackPackSkipAccepted(int localPackId) {
        LOG.i("trackPackSkipAccepted()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.PackSkipAccepted, "PackId_" + localPackId);
    }

    public void trackPackSkipOffered(int localPackId) {
        LOG.i("trackPackSkipOffered()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.PackSkipOffered, "PackId_" + localPackId);
    }

    public void trackPackSkipDeclined(int localPackId) {
        LOG.i("trackPackSkipDeclined()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.PackSkipDeclined, "PackId_" + localPackId);
    }

    public void trackSkip(int localItemId) {
        LOG.i("trackSkip()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.Skipped, "ItemId_" + localItemId);
    }

    /**
     * The judged actions are raised without a CheckpointSolvedEvent, unlike the solve methods
     * below.
     */
    public void trackUserDecisionCorrect(int localItemId) {
        LOG.i("trackUserDecisionCorrect()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.judgedCorrect, "ItemId_" + localItemId);
    }

    public void trackUserDecisionIncorrect(int localItemId) {
        LOG.i("trackUserDecisionIncorrect()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.judgedIncorrect, "ItemId_" + localItemId);
    }

    public void trackUserDecisionRejectIncorrect(int localItemId) {
        LOG.i("trackUserDecisionRejectIncorrect()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.rectedIncorrect, "ItemId_" + localItemId);
    }

    public void trackUserSolvedAlmostCorrect(int localItemId) {
        LOG.i("trackUserSolvedAlmostCorrect()");
        // The CheckpointSolvedEvent is sent before the analytics event is raised.
        new CheckpointSolvedEvent(CheckpointSolvedEvent.Type.SolvedAlmostCorrect).send();

        doRaise(ProductAnalyticsCategory.Checkpoint, Action.solvesAlmostCorrectly, "ItemId_" + localItemId);
    }

    public void trackUserSolvedCorrect(int localItemId) {
        LOG.i("trackUserSolvedCorrect()");
        new CheckpointSolvedEvent(CheckpointSolvedEvent.Type.SolvedCorrect).send();

        doRaise(ProductAnalyticsCategory.Checkpoint, Action.solvesCorrectly, "ItemId_" + localItemId);
    }

    public void trackUserSolvedFuzzy(int localItemId) {
        LOG.i("trackUserSolvedFuzzy()");
        // Fuzzy solves raise only the analytics event; no CheckpointSolvedEvent type is sent for
        // them.
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.solvesFuzzy, "ItemId_" + localItemId);
    }

    public void trackUserSolvedIncorrect(int localItemId) {
        LOG.i("trackUserSolvedIncorrect()");
        new CheckpointSolvedEvent(CheckpointSolvedEvent.Type.SolvedIncorrect).send();

        doRaise(ProductAnalyticsCategory.Checkpoint, Action.solvesIncorrectly, "ItemId_" + localItemId);
    }

    public void trackUserStartsTyping(int localItemId) {
        LOG.i("trackUserStartsTyping()");
        doRaise(ProductAnalyticsCategory.Checkpoint, Action.enterSomething, "ItemId_" + localItemId);
    }

    /**
     * The actions that can happen within a checkpoint.
     */
    private enum Action {
        NotificationShown,
        NotificationDismissed,
        NotificationClicked,
        HintShown,
        HintActivated,
        Skipped,
        ItemSkipOffered,
        ItemSkipAccepted,
        ItemSkipDeclined,
        PackSkipOffered,
        PackSkipAccepted,
        PackSkipDeclined,
        KeyboardDialogShown,
        KeyboardDialogSettings,
        KeyboardDialogDismissed,
        /**
         * Raised only through trackButtonTap, with a Button constant as the label.
         */
        buttonTap,
        prompt,
        enterSomething,
        solvesCorrectly,
        solvesIncorrectly,
        solvesAlmostCorrectly,
        solvesFuzzy,
        judgedCorrect,
        judgedIncorrect,
        rectedIncorrect,
        noJudgement
    }

    /**
     * The buttons which are available at a checkpoint dialog.
     * These buttons are "Do Another", "Finish" and the keyboard button.
     */
    private enum Button {
        KeyboardSettings,
        DoAnother,
        Finish
    }

    public enum Leave {
        HOME,
        BACK
    }
}
