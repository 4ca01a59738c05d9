/*
 * Turns an EffectButtonUiData into an IFakeAnimationPerformer. When started, the performer runs
 * the matching left, right or center fake animation on the EffectManager and then sets the hint
 * text on the HintTextView. The position type picks which of the three builders runs. The hint
 * text is read once here, so a performer keeps that value even if the data object later returns
 * another. Nothing animates until startFakeAnimation is called.
 */
package co.syvizo.modules.lockscreen.views.controller;

import co.syvizo.modules.lockscreen.views.HintTextView;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.m.bottombar.effectmanager.EffectManager;
import co.syvizo.modules.puzzle.bottombar.interfaces.IFakeAnimationPerformer;

/**
 * Factory to create fake animation for text hint
 */
public final class LockscreenFakeAnimationFactory {

    private LockscreenFakeAnimationFactory() {
    }

    /**
     * Pass puzzle data for text hint to create fake animation for
     * @return the fake animation performer, or null for an unknown position type
     */
    public static IFakeAnimationPerformer createFakeAnimationFor(
            EffectButtonUiData effectButtonUiData, final EffectManager effectManager, final HintTextView hintTextListener) {

        // Stays null for any position type other than the three handled, since the switch has no
        // default.
        IFakeAnimationPerformer fakeAnimator = null;
        final String hintText = effectButtonUiData.getHintText();

        switch (effectButtonUiData.getPositionType()) {
            case LEFT_APP:
                fakeAnimator = createLeftFakeAnimator(hintText, effectManager, hintTextListener);
                break;
            case RIGHT_APP:
                fakeAnimator = createRightFakeAnimator(hintText, effectManager, hintTextListener);
                break;
            case SKIP:
                fakeAnimator = createCenterFakeAnimator(hintText, effectManager, hintTextListener);
                break;
        }

        return fakeAnimator;
    }

    private static IFakeAnimationPerformer createLeftFakeAnimator(final String hintText,
                                                                  final EffectManager effectManager, final HintTextView hintTextListener) {
        // Each call returns a new performer that captures the given manager and view. Performers
        // share no state with each other.
        return new IFakeAnimationPerformer() {

            @Override
            public void startFakeAnimation() {
                // The animation starts before the hint text is set, and all three performers keep
                // this order.
                effectManager.startLeftFakeAnimation();
                hintTextListener.setHintText(hintText);
            }
        };
    }

    private static IFakeAnimationPerformer createRightFakeAnimator(final String hintText,
                                                                   final EffectManager effectManager, final HintTextView hintTextListener) {
        return new IFakeAnimationPerformer() {

            @Override
            public void startFakeAnimation() {
                effectManager.startRightFakeAnimation();
                hintTextListener.setHintText(hintText);
            }
        };
    }

    private static IFakeAnimationPerformer createCenterFakeAnimator(final String hintText,
                                                                    final EffectManager effectManager, final HintTextView hintTextListener) {
        return new IFakeAnimationPerformer() {

            @Override
            public void startFakeAnimation() {
                effectManager.startCenterFakeAnimation();
                hintTextListener.setHintText(hintText);
            }
        };
    }
}
