/*
 * Turns bottom bar button data into a UserAdviceAnimationPerformer. createFakeAnimationFor picks a
 * builder by position type. On each startAnimation call, the returned performer logs the type and
 * asks the EffectManager for the left, right or center fake animation with the button's advice
 * text. Nothing is animated at creation time.
 */
package co.syvizo.m.alg.views.controller;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.data.BottomBarButtonPosition;
import co.syvizo.m.bottombar.data.UiDataBottomBarButton;
import co.syvizo.m.bottombar.effectmanager.EffectManager;
import co.syvizo.m.bottombar.interfaces.UserAdviceAnimationPerformer;

/**
 * Generator to create UserAdviceAnimationPerformer out of the content of UiDataBottomBarButton entries
 */
public final class UserAdviseAnimationFactory {
    private static final LLog LOG = LLogImpl.getLogger(UserAdviseAnimationFactory.class, true);

    private UserAdviseAnimationFactory() { }

    /**
     * SKIP buttons use the center animation. The performer keeps the data object itself, so
     * adviceText is read when startAnimation runs, not when the performer is built.
     */
    private static UserAdviceAnimationPerformer createCenterFakeAnimator(final UiDataBottomBarButton data, final EffectManager effectManager) {
        return new UserAdviceAnimationPerformer() {
            @Override
            public void startAnimation() {
                LOG.v("StartAdviceAnimation for : " + data.positionType);
                effectManager.startCenterFakeAnimation(data.adviceText);
            }
        };
    }

    public static UserAdviceAnimationPerformer createFakeAnimationFor(UiDataBottomBarButton buttonData, EffectManager effectManager) {
        // A null buttonData or a null positionType throws NullPointerException here, before any
        // builder runs.
        switch (buttonData.positionType) {

            case LEFT_APP:
                return createLeftFakeAnimator(buttonData, effectManager);

            case RIGHT_APP:
                return createRightFakeAnimator(buttonData, effectManager);

            case SKIP:
                return createCenterFakeAnimator(buttonData, effectManager);

            // Any position type not matched above fails at creation time rather than returning a
            // performer that does nothing.
            default:
                throw new IllegalStateException("Missing case for " + buttonData.positionType);
        }
    }

    /**
     * Same shape as the center builder, but calls startLeftFakeAnimation.
     */
    private static UserAdviceAnimationPerformer createLeftFakeAnimator(final UiDataBottomBarButton data, final EffectManager effectManager) {
        return new UserAdviceAnimationPerformer() {
            @Override
            public void startAnimation() {
                LOG.v("StartAdviceAnimation for : " + data.positionType);
                effectManager.startLeftFakeAnimation(data.adviceText);
            }
        };
    }

    private static UserAdviceAnimationPerformer createRightFakeAnimator(final UiDataBottomBarButton data, final EffectManager effectManager) {
        return new UserAdviceAnimationPerformer() {
            @Override
            public void startAnimation() {
                LOG.v("StartAdviceAnimation for : " + data.positionType);
                effectManager.startRightFakeAnimation(data.adviceText);
            }
        };
    }
}
