package co.syvizo.alg.views.controller;

import co.syvizo.alg.bottombar.data.UiDataBottomBarButton;
import co.syvizo.alg.bottombar.effectmanager.EffectManager;
import co.syvizo.alg.bottombar.interfaces.UserAdviceAnimationPerformer;

/**
 * Factory which creates the fake animator to intro the user
 * to the UI.
 */
public final class UserAdviseAnimationFactory {

    /**
     * Static helper only, so it is never instantiated.
     */
    private UserAdviseAnimationFactory() {
        // Hide constructor
    }

    /**
     * Creates the fake animator
     *
     * @param bottomBarButtonUiData The ui data for this interface
     * @param effectManager The effect manager which creates the users animation
     *
     * @return Return the UserAdviseAnimator or null on error
     */
    public static UserAdviceAnimationPerformer createFakeAnimationFor(UiDataBottomBarButton bottomBarButtonUiData, final EffectManager effectManager) {

        // The text is read once here and captured by the performer. Later changes to adviceText do
        // not reach an animator that already exists.
        final String hintText = bottomBarButtonUiData.adviceText;

        switch (bottomBarButtonUiData.positionType) {

            case LEFT_APP:
                return createLeftFakeAnimator(hintText, effectManager);

            case SKIP:
                return createCenterFakeAnimator(hintText, effectManager);

            case RIGHT_APP:
                return createRightFakeAnimator(hintText, effectManager);

            default:
                return null;
        }
    }

    /**
     * Each performer holds only the text and the effect manager. Starting it more than once calls
     * the effect manager again each time.
     */
    private static UserAdviceAnimationPerformer createLeftFakeAnimator(final String hintText, final EffectManager effectManager) {
        return new UserAdviceAnimationPerformer() {
                @Override
                public void startAnimation() {
                    effectManager.startLeftFakeAnimation(hintText);
                }
            };
    }

    private static UserAdviceAnimationPerformer createRightFakeAnimator(final String hintText, final EffectManager effectManager) {
        return new UserAdviceAnimationPerformer() {
                @Override
                public void startAnimation() {
                    effectManager.startRightFakeAnimation(hintText);
                }
            };
    }

    private static UserAdviceAnimationPerformer createCenterFakeAnimator(final String hintText, final EffectManager effectManager) {
        return new UserAdviceAnimationPerformer() {
                @Override
                public void startAnimation() {
                    effectManager.startCenterFakeAnimation(hintText);
                }
            };
    }
}
