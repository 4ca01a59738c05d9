/*
 * Raises Checkpoint-category events across a checkpoint flow: notifications and hints, skip
 * offers, a keyboard dialog, item solving and judging, and the closing buttons. Most methods put
 * an id into a text label, prefixed "ItemId_" for items and "PackId_" for packs, so the id travels
 * in the label rather than as an int value. Pending counts go through trackPending and button taps
 * through trackButtonTap, so each label format is fixed in one place.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

/**
 * Checkpoint related analytics events
 *
 */
public class CheckpointEvent extends EventBase{


    public CheckpointEvent() {
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Checkpoint;
    }

    /**
     * Exit route recorded when the user leaves without judging; its constant name becomes part of
     * the label.
     */
    public enum Leave {
        HOME, BACK
    }

    /**
     * Private, so only the tracking methods here can choose a button.
     */
    @SuppressWarnings("unused")
    private enum Button {
        KeyboardSettings, DoAnother, Finish
    }

    @SuppressWarnings("unused")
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

        buttonTap,

        prompt,
        enterSomething,
        solvesCorrectly,
        solvesIncorrectly,
        solvesFuzzy,
        judgedCorrect,
        judgedIncorrect,
        noJudgement
    }

    /**
     * The notification and hint methods all pass through trackPending, so their label is the count
     * of pending items.
     */
    public void trackNotificationShown(int numberOfItems) {
        trackPending(Action.NotificationShown, numberOfItems);
    }

    public void trackNotificationDismissed(int numberOfItems) {
        trackPending(Action.NotificationDismissed, numberOfItems);
    }

    public void trackNotificationClicked(int numberOfItems) {
        trackPending(Action.NotificationClicked, numberOfItems);
    }

    public void trackHintShown(int numberOfItems) {
        trackPending(Action.HintShown, numberOfItems);
    }

    public void trackHintActivated(int numberOfItems) {
        trackPending(Action.HintActivated, numberOfItems);
    }

    /**
     * Builds the label from the count, so 3 pending items give "3_pending".
     */
    private void trackPending(Action action, int numberOfItems) {
        doRaise(action, numberOfItems + "_pending");
    }

    /**
     * Each item-level method labels with "ItemId_" plus the id, so item 17 gives "ItemId_17". The
     * pack methods use "PackId_" the same way.
     */
    public void trackSkip(int itemId) {
        doRaise(Action.Skipped, "ItemId_" + itemId);
    }

    public void trackItemSkipOffered(int itemId) {
        doRaise(Action.ItemSkipOffered, "ItemId_" + itemId);
    }

    public void trackItemSkipAccepted(int itemId) {
        doRaise(Action.ItemSkipAccepted, "ItemId_" + itemId);
    }

    public void trackItemSkipDeclined(int itemId) {
        doRaise(Action.ItemSkipDeclined, "ItemId_" + itemId);
    }

    public void trackPackSkipOffered(int packId) {
        doRaise(Action.PackSkipOffered, "PackId_" + packId);
    }

    public void trackPackSkipAccepted(int packId) {
        doRaise(Action.PackSkipAccepted, "PackId_" + packId);
    }

    public void trackPackSkipDeclined(int packId) {
        doRaise(Action.PackSkipDeclined, "PackId_" + packId);
    }

    public void trackKeyboardDialogShown() {
        doRaise(Action.KeyboardDialogShown);
    }

    /**
     * Opening raises KeyboardDialogSettings, while trackKeyboardButton raises buttonTap, so the
     * two are distinct events.
     */
    public void trackKeyboardDialogOpened() {
        doRaise(Action.KeyboardDialogSettings);
    }

    public void trackKeyboardDialogDismissed() {
        doRaise(Action.KeyboardDialogDismissed);
    }

    public void trackKeyboardButton() {
        trackButtonTap(Button.KeyboardSettings);
    }

    /**
     * Raised as the prompt action with the item label.
     */
    public void trackItemShown(int itemId) {
        doRaise(Action.prompt, "ItemId_" + itemId);
    }

    public void trackUserStartsTyping(int itemId) {
        doRaise(Action.enterSomething,"ItemId_" + itemId);
    }

    public void trackUserSolvedCorrect(int itemId) {
        doRaise(Action.solvesCorrectly, "ItemId_" + itemId);
    }

    public void trackUserSolvedInorrect(int itemId) {
        doRaise(Action.solvesIncorrectly, "ItemId_" + itemId);
    }

    public void trackUserSolvedFuzzy(int itemId) {
        doRaise(Action.solvesFuzzy, "ItemId_" + itemId);
    }

    public void trackUserDecisionCorrect(int itemId) {
        doRaise(Action.judgedCorrect, "ItemId_" + itemId);
    }

    public void trackUserDecisionIncorrect(int itemId) {
        doRaise(Action.judgedIncorrect, "ItemId_" + itemId);
    }

    /**
     * Uses the Leave constant's name, so BACK gives "leavesVia_BACK".
     */
    public void trackNoJudgement(Leave leave) {
        doRaise(Action.noJudgement, "leavesVia_" + leave);
    }

    public void trackDoAnother() {
        trackButtonTap(Button.DoAnother);
    }

    public void trackFinish() {
        trackButtonTap(Button.Finish);
    }

    /**
     * The three buttons share the buttonTap action, and the Button is the label.
     */
    private void trackButtonTap(Button button) {
        doRaise(Action.buttonTap, button);
    }

}
