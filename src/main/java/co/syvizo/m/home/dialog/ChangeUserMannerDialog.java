/*
 * Shows a fullscreen dialog with three mutually exclusive study manners (mixed, vocabulary and
 * flashcard), starting from a given manner. A tap on a row's header, text or radio button updates
 * both the checked buttons and the pending manner. The dialog's two buttons hand the outcome to a
 * Callback before closing. If nothing else was picked, the starting manner is what gets reported
 * on save.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.UybMaterialRadioButtonView;

public class ChangeUserMannerDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final UybMaterialRadioButtonView mixedChoiceRadioButton;
    private final UybMaterialRadioButtonView multiplyChoiceRadioButton;
    private final UybMaterialRadioButtonView flashcardRadioButton;
    private final Callback callback;
    /**
     * Holds the pending choice reported on save. The constructor sets it from its argument, and
     * after that only the row listeners change it.
     */
    private Manner selectedManner = null;

    /**
     * Holds the radio button that is currently checked. The listeners compare against it so that
     * tapping the already selected row again does nothing.
     */
    private UybMaterialRadioButtonView currentSelectedView;


    /**
     * Receives the outcome: onCancelClicked for the negative button, or the pending manner for the
     * positive one.
     */
    public interface Callback {
        void onCancelClicked();
        void onNewMannerSaveClicked(Manner manner);
    }


    public ChangeUserMannerDialog(Context context, Manner initManner, Callback instance) {
        super(context, R.layout.dialog_change_user_manner, DialogType.FULLSCREEN_DIALOG);

        // A null starting manner is rejected before any view setup, because the switch below needs
        // a value.
        if (initManner == null) {
            throw new IllegalArgumentException("initManner can not be null");
        }

        this.selectedManner = initManner;
        this.callback = instance;

        this.setTitleBackgroundColor(context.getResources().getColor(R.color.yellow_v4));
        this.setTitleTextAppearance(R.style.title_light);
        this.setTitle(R.string.dialog_change_user_manner_title);
        this.removeContentMargin();

        this.setRightButton(R.string.s527_ok, this);
        this.setLeftButton(R.string.s571_cancel, this);

        // Each listener is attached to a row's header, text and radio button, so a tap anywhere on
        // the row selects it.
        View.OnClickListener mixedClicked = createOnMixedClicked();
        View.OnClickListener mcClicked = createOnMcClicked();
        View.OnClickListener flashcardClicked = createOnFlashcardClicked();

        ViewGetterUtils.findView(this, R.id.dialog_change_user_manner_mixed_header, View.class).setOnClickListener(mixedClicked);
        ViewGetterUtils.findView(this, R.id.dialog_change_user_manner_mixed_text, View.class).setOnClickListener(mixedClicked);

        ViewGetterUtils.findView(this, R.id.dialog_change_user_manner_mc_header, View.class).setOnClickListener(mcClicked);
        ViewGetterUtils.findView(this, R.id.dialog_change_user_manner_mc_text, View.class).setOnClickListener(mcClicked);

        ViewGetterUtils.findView(this, R.id.dialog_change_user_manner_flashcard_header, View.class).setOnClickListener(flashcardClicked);
        ViewGetterUtils.findView(this,R.id.dialog_change_user_manner_flashcard_text, View.class).setOnClickListener(flashcardClicked);


        // The buttons must be found here, before the switch below, because every check method
        // touches all three.
        this.mixedChoiceRadioButton     = ViewGetterUtils.findView(this, R.id.dialog_change_user_manner_mixed_checkbox, UybMaterialRadioButtonView.class);
        this.multiplyChoiceRadioButton  = ViewGetterUtils.findView(this, R.id.dialog_change_user_manner_mc_checkbox,    UybMaterialRadioButtonView.class);
        this.flashcardRadioButton       = ViewGetterUtils.findView(this, R.id.dialog_change_user_manner_flashcard_checkbox,   UybMaterialRadioButtonView.class);

        this.mixedChoiceRadioButton   .setOnClickListener(mixedClicked);
        this.multiplyChoiceRadioButton.setOnClickListener(mcClicked);
        this.flashcardRadioButton     .setOnClickListener(flashcardClicked);


        // VOCABULARY maps to the multiple choice row. For an unmapped manner the case is reported
        // and no button is checked; currentSelectedView stays null while selectedManner still
        // holds the given value.
        switch (initManner) {
            case MIXED:     checkMixedCheckBock();    break;
            case VOCABULARY:checkMcCheckBock();       break;
            case FLASHCARD:  checkFlashcardCheckbox(); break;
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("Missing case for manner: " + initManner));
                break;
        }

    }

    /**
     * Each check method checks exactly one of the three buttons and records it as current, which
     * keeps the choices exclusive.
     */
    private void checkFlashcardCheckbox() {
        this.currentSelectedView = flashcardRadioButton;
        mixedChoiceRadioButton   .setChecked(false);
        multiplyChoiceRadioButton.setChecked(false);
        flashcardRadioButton     .setChecked(true);
    }

    private void checkMcCheckBock() {
        this.currentSelectedView = multiplyChoiceRadioButton;
        mixedChoiceRadioButton   .setChecked(false);
        multiplyChoiceRadioButton.setChecked(true);
        flashcardRadioButton     .setChecked(false);
    }

    private void checkMixedCheckBock() {
        this.currentSelectedView = mixedChoiceRadioButton;
        mixedChoiceRadioButton   .setChecked(true);
        multiplyChoiceRadioButton.setChecked(false);
        flashcardRadioButton     .setChecked(false);
    }


    private View.OnClickListener createOnFlashcardClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentSelectedView != flashcardRadioButton) {
                    checkFlashcardCheckbox();
                    setSelectedManner(Manner.FLASHCARD);
                }
            }
        };
    }

    private View.OnClickListener createOnMcClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking this row stores VOCABULARY as the pending manner.
                if (currentSelectedView != multiplyChoiceRadioButton) {
                    checkMcCheckBock();
                    setSelectedManner(Manner.VOCABULARY);
                }
            }
        };
    }

    private View.OnClickListener createOnMixedClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentSelectedView != mixedChoiceRadioButton) {
                    checkMixedCheckBock();
                    setSelectedManner(Manner.MIXED);
                }
            }
        };
    }

    private void setSelectedManner(Manner selectedManner) {
        this.selectedManner = selectedManner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                callback.onCancelClicked();
                break;

            case DialogInterface.BUTTON_POSITIVE:
                // The pending manner is sent even when it equals the starting one.
                callback.onNewMannerSaveClicked(selectedManner);
                break;
        }

        this.dismiss();
    }




}
