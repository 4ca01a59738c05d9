/*
 * Runs a toolbar of three practice-mode buttons (quiz, type-in, listen-and-type) for one bound
 * scope. onFinishInflate finds the views and wires the click listeners, bind stores the scope, and
 * onResume/onPause register and unregister with the event bus. Between those calls, dismiss-state
 * and items-loaded events enable or disable the buttons, but only when the event's scope is the
 * bound scope or matches it. An empty-list event disables all three. A click starts the matching
 * mode through PracticeCoordinator unless the scope's dismissed state is ALL.
 */
package co.syvizo.m.practice.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeDismissState;
import co.syvizo.m.practice.scope.ScopeEvent;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.listen.events.ListenAndTypeNoTtsAddonEvent;
import co.syvizo.m.practice.types.study.events.StudyItemListEvent;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.ui.SemperImageView;

public class PracticeToolbarView extends LinearLayout implements  ScopeEvent.DismissState.ReceiverUi,
        ScopeEvent.ItemsLoaded.ReceiverUi, StudyItemListEvent.EmptyList.ReceiverUi {
    private static final LLog LOG = LLogImpl.getLogger(PracticeToolbarView.class, true);

    private View quizButton;
    private View listenAndTypeButton;
    private View typeInButton;

    private ImageView quizIcon;
    private SemperImageView listenAndTypeIcon;
    private ImageView typeInIcon;

    /**
     * After bind this is never null, because a null argument is replaced by a fallback scope.
     * Clicks and events dereference it, so bind must run before either can happen.
     */
    private Scope scope;

    public PracticeToolbarView(Context context) {
        super(context);
    }

    public PracticeToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PracticeToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clickability is set on the button and the enabled flag on its icon, because they are
     * separate views.
     */
    private void changeActiveMode(boolean active, View button, View imageView) {
        button.setClickable(active);
        imageView.setEnabled(active);
    }

    /**
     * allScopesActive is true for every dismiss state except ALL. The listen-and-type button
     * becomes clickable when the scope supports TTS for answers and not everything is dismissed.
     * Its icon also needs the TTS add-on installed. So with the add-on missing, the button can
     * still be tapped while its icon shows as disabled, and the tap posts
     * ListenAndTypeNoTtsAddonEvent instead of starting the mode. The return value is used only for
     * logging.
     */
    private boolean checkForSpeakableScope(ScopeDismissState dismissState) {
        boolean allScopesActive = ScopeDismissState.ALL != dismissState;

        changeActiveMode(allScopesActive, quizButton, quizIcon);
        changeActiveMode(allScopesActive, typeInButton, typeInIcon);

        boolean ttsIsInstalled = AddOnIdentifier.TTS.isInstalled();
        boolean scopeSupportsTts = scope.supportsTts(TtsSpeakWhat.Answer);

        boolean changeModeListenAndType = scopeSupportsTts && allScopesActive;
        boolean changeModeIconListenAndType =
                scopeSupportsTts && allScopesActive && ttsIsInstalled;

        listenAndTypeButton.setClickable(changeModeListenAndType);
        listenAndTypeIcon.setEnabled(changeModeIconListenAndType);

        LOG.d("scope all active == " + allScopesActive);

        return scopeSupportsTts;
    }

    private void handleButtons(Scope scope, ScopeDismissState dismissState) {
        // The identity test comes first, and matches() is only asked when the instances differ. An
        // event for a scope that is neither the bound instance nor matching it changes no buttons.
        if (this.scope != scope && !scope.matches(this.scope)) {
            LOG.i("foreign mismatching scope event, will ignore");
            LOG.d("event.scope == " + scope);
            LOG.d("this.scope == " + this.scope);
        } else {
            boolean scopeSupportsTts = checkForSpeakableScope(dismissState);
            LOG.d("scope.supportsTts(TtsSpeakWhat.Answer) == " + scopeSupportsTts);
        }
    }

    /**
     * Each button maps to one enum value, so every click goes through the same ALL-dismissed guard
     * in raiseClickEvent.
     */
    private void initClickListener() {
        LOG.v("initClickListener");

        quizButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                raiseClickEvent(StudyToolbarClick.QUIZ_BUTTON);
            }
        });

        listenAndTypeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                raiseClickEvent(StudyToolbarClick.LISTEN_AND_TYPE_BUTTON);
            }
        });

        typeInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                raiseClickEvent(StudyToolbarClick.TYPE_IN_BUTTON);
            }
        });
    }

    private void raiseClickEvent(StudyToolbarClick clickOn) {
        // Clicks are checked against the scope's current dismissed state, independent of whether
        // the button was made clickable. This covers taps that arrive before any dismiss event has
        // reached this view.
        if (scope.getDismissedState() == ScopeDismissState.ALL) {
            LOG.i("raiseClickEvent(StudyToolbarClick clickOn: " + clickOn +
                    " | - abort, due to ScopeDismissState.ALL");
            return;
        }
        switch (clickOn) {
            case LISTEN_AND_TYPE_BUTTON:
                LOG.i("Click " + clickOn.name() + " PracticeCoordinator.startListenAndType(getContext(), scope);");
                // The add-on check is repeated at tap time because the button stays clickable
                // without it.
                if (AddOnIdentifier.TTS.isInstalled()) {
                    LOG.d("TTS is installed.");
                    PracticeCoordinator.startListenAndType(getContext(), scope);
                } else {
                    LOG.d("TTS is not installed, post event.");
                    ListenAndTypeNoTtsAddonEvent.post();
                }
                break;
            case QUIZ_BUTTON:
                LOG.i("Click " + clickOn.name() + " PracticeCoordinator.startMathQuiz(getContext(), scope)");
                PracticeCoordinator.startQuizForScope(getContext(), scope);
                break;
            case TYPE_IN_BUTTON:
                LOG.i("Click " + clickOn.name() + " PracticeCoordinator.startTypeInActivity(getContext(), scope);");
                PracticeCoordinator.startTypeInActivity(getContext(), scope);
                break;

            default:
                break;
        }
    }

    private void updatePremium() {
        if(this.isInEditMode()) {
            return;
        }
    }

    /**
     * A null scope is reported and replaced by ScopeFactory.fallback(), so the scope field always
     * holds an object afterwards.
     */
    public void bind(Scope scope) {
        if (null != scope) {
            this.scope = scope;
        } else {
            // The exception is only logged and sent, not thrown.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Scope can not be NULL"));
            this.scope = ScopeFactory.fallback();
        }

        updatePremium();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        updatePremium();
    }

    @Override
    public void onEventMainThread(ScopeEvent.DismissState event) {
        handleButtons(event.scope, event.dismissState);
    }

    @Override
    public void onEventMainThread(ScopeEvent.ItemsLoaded event) {
        handleButtons(event.scope, event.dismissState);
    }

    /**
     * This handler has no scope check, so any empty-list event disables all three buttons and
     * their icons. A later dismiss-state or items-loaded event for the bound scope can re-enable
     * them.
     */
    @Override
    public void onEventMainThread(StudyItemListEvent.EmptyList event) {
        changeActiveMode(false, quizButton, quizIcon);
        changeActiveMode(false, typeInButton, typeInIcon);
        changeActiveMode(false, listenAndTypeButton, listenAndTypeIcon);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views must be assigned before initClickListener runs, because it dereferences the
        // buttons.
        quizButton = ViewGetterUtils.findView(this, R.id.view_practice_toolbar_left_quizBtn, View.class);
        typeInButton = ViewGetterUtils.findView(this, R.id.view_practice_toolbar_right_typeInButton, View.class);
        listenAndTypeButton = ViewGetterUtils.findView(this, R.id.view_practice_toolbar_center_listenAndTypeBtn, View.class);

        quizIcon = ViewGetterUtils.findView(this, R.id.view_practice_toolbar_quizIcon, ImageView.class);
        typeInIcon = ViewGetterUtils.findView(this, R.id.view_practice_toolbar_typeInIcon, ImageView.class);
        listenAndTypeIcon = ViewGetterUtils.findView(this, R.id.view_practice_toolbar_listenAndTypeIcon, SemperImageView.class);

        initClickListener();
    }

    /**
     * Event delivery follows the host's onResume/onPause calls rather than window attach/detach.
     * Without those calls, no events reach this view.
     */
    public void onPause() {
        UybEventBus.unregister(this);
    }

    public void onResume() {
        UybEventBus.register(this);
    }

    /**
     * These are the click sources that raiseClickEvent dispatches on.
     */
    public enum StudyToolbarClick {
        QUIZ_BUTTON, TYPE_IN_BUTTON, LISTEN_AND_TYPE_BUTTON
    }

}
