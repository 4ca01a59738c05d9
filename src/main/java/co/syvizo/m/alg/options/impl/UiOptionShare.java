/*
 * Provides an option that starts a share and invite flow instead of being answered. Sliding it
 * left or right stores the slide time in preferences, notifies the invite event, opens the invite
 * screen and raises a skip request with ShareOption as its source; any other interaction is stored
 * as usual. It takes no feature set from the caller, sets no post hook, and yields a forClose
 * result.
 */
package co.syvizo.m.alg.options.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.OptionInteractionType;
import co.syvizo.m.alg.options.OptionSolveResult;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.OptionViewMc;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewText;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.alg.skip.events.SkipRequestEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.invite.events.InviteFriendsEvent;
import co.syvizo.m.viral.share.InviteFriendsActivity;

public class UiOptionShare extends UiOptionBase {

    public static final int TEXT_COLOR_ID = R.color.white_v4;
    public static final int BACKGROUND_COLOR_ID = R.color.teal_light_v4;

    public UiOptionShare(boolean isCorrect, PuzzleRound puzzleRound) {
        // Starts with an empty feature set instead of taking one from the caller.
        super(isCorrect, PuzzleFeatureSet.empty(), puzzleRound, NULL_OPTION);
    }

    @Override
    public void setInteraction(OptionInteraction interaction, Context context) {
        // The interaction must be non-null because its type is read first. A slide is not stored,
        // so getInteraction and wasSolveInteraction keep reflecting the previous interaction, if
        // any.
        if (interaction.type == OptionInteractionType.SLIDED_LEFT ||
                interaction.type == OptionInteractionType.SLIDED_RIGHT) {
            this.pressShareButton(interaction, context);
        } else {
            super.setInteraction(interaction, context);
        }
    }


    private void pressShareButton(OptionInteraction interaction, Context context) {
        //Remember last activation date of the share option
        long lastActivationTime = System.currentTimeMillis();
        // The stored value is the current wall-clock time in milliseconds, written before the
        // invite screen opens.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.INVITE_SHARE_OPTION_LAST_SLIDED, lastActivationTime);
        InviteFriendsEvent.get().onShareOptionActivated();
        InviteFriendsActivity.show(context);
        SkipRequestEvent.raise(SkipSource.ShareOption);
    }

    // --- INHERITED ----------------------------------------------------------------------------

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction interaction) {
        return OptionSolveResult.forClose(interaction);
    }

    @Override
    public OptionViewBase createOptionView(View convertView, ViewGroup container) {
        return OptionViewMc.inflateOptionView(convertView, container, this);
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parentWithColumnCount) {
        return OptionGhostViewText.create(parentWithColumnCount, this);
    }

    @Override
    public void injectPostHookIntoRound() {
        //NOT SUPPORTED
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
