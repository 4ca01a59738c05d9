/*
 * Turns a single card drag into visual feedback and a choice among three effect buttons: left,
 * skip and right. onFirstTouch stores where the drag starts. Each updateTouch turns the offset
 * from that point into an angle and a distance, scales the buttons through handleUiSide and
 * handleUiCenter, and records the side a release at that point would choose. checkForSelection and
 * getSelectedButton then report that choice. attachController builds one button for each entry
 * from the controller and registers each with it, while onTouchEvent separately tells taps on the
 * bar from drags and passes taps to an optional listener.
 */
package co.syvizo.modules.puzzle.bottombar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.views.helper.EffectButtonUITypeHelper;
import co.syvizo.modules.puzzle.bottombar.controller.BottomBarButtonFactoryLockscreen;
import co.syvizo.m.bottombar.controller.BottomBarController;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButton;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButtonProvider;
import co.syvizo.modules.puzzle.bottombar.interfaces.ITapListenerForFakeAnimation;
import co.syvizo.modules.puzzle.data.CardMoveMotionEvent;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BottomBarViewFlashcard extends FrameLayout implements IMoveableButtonProvider {

    /**
     * Width, in degrees, of each angular band on either side of straight up, across which the skip
     * share rises from 0 to 1.
     */
    private static final int MAX_OPEN_DEGREE = 50;

    private int buttonWidth;

    /**
     * Keyed by position type, filled by createAndAttachButtonData and cleared whenever a
     * controller is attached.
     */
    private Map<EffectButtonPositionType, EffectButton> mEffectButtonMap;
    /**
     * The choice a release would make; it stays UNKNOWN until a drag has gone far enough.
     */
    private EffectButtonPositionType solveSide = EffectButtonPositionType.UNKNOWN;
    private double centerSolvePercentage;
    private BottomBarController controller;
    private int mMaxWidth;
    private int mMaxHeight;
    private boolean isActive = true;

    public BottomBarViewFlashcard(Context context) {
        super(context);
        init(null);
    }

    public BottomBarViewFlashcard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomBarViewFlashcard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BottomBarViewFlashcard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mEffectButtonMap = new HashMap<>();

        mMaxWidth = PixelConverterUtils.getWindowWidth(getContext());
        mMaxHeight = PixelConverterUtils.getWindowHeight(getContext());

        // Tap slop for onTouchEvent: a move of more than 3% of the window height on either axis
        // turns a tap into a drag, e.g. 60 px on a 2000 px tall window.
        indicatorRange = mMaxHeight * 0.03f;
    }

    public void attachController(BottomBarController controller) {
        // Read before any button is built, because createNewButton sizes each button with it.
        buttonWidth = this.getResources().getDimensionPixelSize(R.dimen.lockscreen_bottom_actionbar_button_width_height);

        this.controller = controller;

        // Clearing the map and the views first lets a later call replace the buttons instead of
        // adding to them.
        mEffectButtonMap.clear();
        removeAllViews();

        for (EffectButtonUiData uiData : controller.getEffectButtons()) {
            EffectButton button = createAndAttachButtonData(uiData);
            controller.registerButtonForFakes(button, buttonWidth);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only in the layout preview: buttons come from the factory, so the bar shows something
        // without a controller.
        if (isInEditMode()) {
            for (EffectButtonUiData uiData : BottomBarButtonFactoryLockscreen.getButtonData(getContext(), true, R.color.grey_light_v4)) {
                createAndAttachButtonData(uiData);
            }
        }
    }

    public void reset() {
        for (EffectButton button : mEffectButtonMap.values()) {
            button.reset();
        }
    }

    private EffectButton createAndAttachButtonData(EffectButtonUiData uiData) {
        EffectButtonPositionType positionType = uiData.getPositionType();
        EffectButton button = createNewButton(uiData);
        addView(button);
        mEffectButtonMap.put(positionType, button);
        return button;
    }

    private EffectButton createNewButton(EffectButtonUiData uiData) {
        EffectButton effectButton = new EffectButton(getContext());

        // Each button is square, one buttonWidth on a side; the position type supplies the
        // gravity, and the helper then adjusts the margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
        lp.gravity = uiData.getPositionType().getGravity();

        int negativeMargin = this.getResources().getDimensionPixelSize(R.dimen.lockscreen_bottom_actionbar_button_margin);
        EffectButtonUITypeHelper.convertLayoutParams(uiData.getPositionType(), lp, negativeMargin);

        effectButton.setLayoutParams(lp);
        effectButton.attachActionType(uiData);
        effectButton.setBackgroundCircleScale(0.75f);
        return effectButton;
    }

    private CardMoveMotionEvent startEvent;
    /**
     * Must run before updateTouch, which measures every offset from this event.
     */
    public void onFirstTouch(CardMoveMotionEvent event) {
        startEvent = event;
    }

    public void updateTouch(CardMoveMotionEvent event) {
        float diffX = event.getRawX() - startEvent.getRawX();
        float diffY = event.getRawY() - startEvent.getRawY();

        // Converted to degrees in (-180, 180]; screen y grows downward, so an upward drag gives a
        // negative angle and straight up is -90.
        double angle = Math.atan2(diffY, diffX);
        angle = angle * (180 / Math.PI);

        double distance = Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));
        // Capped at half the window width; it is only compared against the selection threshold
        // below.
        distance = Math.min(distance, mMaxWidth / 2);

        centerSolvePercentage = 0;
        // The skip share grows linearly toward straight up from either side: -65° gives (65 - 40)
        // / 50 = 0.5, -115° gives (50 - 25) / 50 = 0.5, and -40° or -140° gives 0. Angles outside
        // both bands keep 0.
        if (angle < -40 && angle > -90) {
            centerSolvePercentage = (Math.abs(angle) - 40) / MAX_OPEN_DEGREE;
        } else if (angle > -MAX_OPEN_DEGREE - 90 && angle < -90) {
            centerSolvePercentage = (MAX_OPEN_DEGREE - (Math.abs(angle) - 90)) / MAX_OPEN_DEGREE;
        }

        // Any drag with a rightward component, meaning an angle in (-90, 90), picks LEFT_APP;
        // every other drag picks RIGHT_APP.
        guessedButton = EffectButtonPositionType.RIGHT_APP;
        if (angle > -90 && angle < 90) {
            guessedButton = EffectButtonPositionType.LEFT_APP;
        }

        double sidePercentage = 1 - centerSolvePercentage;
        handleUiSide(guessedButton, (float) sidePercentage);
        handleUiCenter(centerSolvePercentage);

        // A release selects nothing until the drag covers 75% of half the window width, e.g. 405
        // px on a 1080 px window. Past that, a skip share below 0.5 selects the guessed side, and
        // anything else selects SKIP.
        if (distance < (mMaxWidth / 2)  * 0.75f) {
            solveSide = EffectButtonPositionType.UNKNOWN;
        } else if (centerSolvePercentage < 0.5) {
            solveSide = guessedButton;
        } else {
            solveSide = EffectButtonPositionType.SKIP;
        }
    }

    /**
     * Null until the first updateTouch; the getter maps that case to UNKNOWN.
     */
    private EffectButtonPositionType guessedButton;
    public EffectButtonPositionType getGuessedButtonSelection() {
        return guessedButton == null ? EffectButtonPositionType.UNKNOWN : guessedButton;
    }

    public void handleUiCenter(double centerPercentage) {
        // The skip button gets no effect below half. At half or above, the share is passed
        // negated, e.g. 0.8 becomes -0.8.
        if (centerPercentage < 0.5) {
            mEffectButtonMap.get(EffectButtonPositionType.SKIP).handleValues(0);
        } else {
            if (centerPercentage < 0.5) {
                centerPercentage = 0;
            }
            mEffectButtonMap.get(EffectButtonPositionType.SKIP).handleValues((float) -centerPercentage);
        }
    }

    public void handleUiSide(EffectButtonPositionType side, float range) {
        // Shares under 0.5 show no side effect. Both side buttons receive the same value: positive
        // when LEFT_APP is guessed and negated for RIGHT_APP, e.g. 0.7 or -0.7.
        if (Math.abs(range) < 0.5) {
            range = 0;
        } else {
            if (side == EffectButtonPositionType.RIGHT_APP) {
                range = -range;
            }
        }

        mEffectButtonMap.get(EffectButtonPositionType.LEFT_APP).handleValues(range);
        mEffectButtonMap.get(EffectButtonPositionType.RIGHT_APP).handleValues(range);
    }

    private boolean hasSelectedButton() {
        return solveSide != EffectButtonPositionType.UNKNOWN;
    }

    public boolean checkForSelection() {
        // An inactive bar never reports a selection, while getSelectedButton still returns the
        // last recorded side.
        return isActive ? hasSelectedButton() : false;
    }

    public EffectButtonPositionType getSelectedButton() {
        return solveSide;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
        // The controller may be absent before attachController; in that case only the flag
        // changes.
        if (controller != null) {
            controller.setEffectManagerActive(active);
        }
    }

    @Override
    public Set<IMoveableButton> getOrderedMoveableButtons() {
        // LinkedHashSet keeps insertion order: left, skip, right, with any absent button left out.
        Set<IMoveableButton> buttonsInOrder = new LinkedHashSet<>();

        // WATCH OUT! Ordering is important here!
        EffectButton leftBtn = mEffectButtonMap.get(EffectButtonPositionType.LEFT_APP);
        if (leftBtn != null) {
            buttonsInOrder.add(leftBtn);
        }

        EffectButton skipBtn = mEffectButtonMap.get(EffectButtonPositionType.SKIP);
        if (skipBtn != null) {
            buttonsInOrder.add(skipBtn);
        }

        EffectButton rightBtn = mEffectButtonMap.get(EffectButtonPositionType.RIGHT_APP);
        if (rightBtn != null) {
            buttonsInOrder.add(rightBtn);
        }

        return buttonsInOrder;
    }

    private boolean ignoreTap;
    private float lastTouchedX;
    private float lastTouchedY;
    private float indicatorRange;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Separates taps from drags; the event is consumed only while the bar is shown and active.
        boolean handled = false;
        if (isShown()) {
            float currentX = event.getRawX();
            float currentY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts as a possible tap at this position.
                    ignoreTap = false;
                    lastTouchedX = currentX;
                    lastTouchedY = currentY;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap fires on release unless a move has left the slop area.
                    if (!ignoreTap && tapForFakeAnimationListener != null) {
                        tapForFakeAnimationListener.onTapForFakeAnimation(currentX, currentY);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!ignoreTap) {
                        // The first move past indicatorRange on either axis marks a drag; smaller
                        // moves fall through to default.
                        if (Math.abs(lastTouchedX - currentX) > indicatorRange || Math.abs(lastTouchedY - currentY) > indicatorRange) {
                            ignoreTap = true;
                            break;
                        }
                    } else {
                        // Moves that come after a gesture has become a drag are not consumed.
                        return handled;
                    }
                default:
                    break;
            }
            handled = isActive();
        }
        return handled;
    }

    /**
     * Optional; when it is null, taps are detected but nothing is called.
     */
    private ITapListenerForFakeAnimation tapForFakeAnimationListener;
    public void setTapForFakeAnimationListener(ITapListenerForFakeAnimation tapForFakeAnimationListener) {
        this.tapForFakeAnimationListener = tapForFakeAnimationListener;
    }
}
