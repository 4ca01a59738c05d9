/*
 * Lets the user enter a class share code, rejects empty codes and codes of classes already stored
 * locally, and schedules a class-details request otherwise. Bus events drive the UI: the start
 * event locks the input and shows progress, and the finish event either restores the input with an
 * error or, when payment is needed for the classes' target languages, keeps the result and opens
 * the payment dialog so a later payment event decides. Acceptance is delivered by an
 * OnDismissListener set just before dismiss(), so the listener runs after the dialog closes; the
 * other entry points clear it first.
 */
package co.syvizo.m.classroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.classroom.sync.requests.ClassDetailsSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.events.PaymentFinishEvent;

import java.util.List;

public class ClassEnterCodeDialog extends DialogBase implements DialogInterface.OnClickListener, ClassDetailsSpiceRequest.StartEvent.ReceiverUi, ClassDetailsSpiceRequest.FinishEvent.ReceiverUi, PaymentFinishEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(ClassEnterCodeDialog.class, true);

    private final EditText classCodeEditText;
    private final TextInputLayout classCodeEditTextInputLayout;
    private final CodeAcceptedListener codeAcceptedListener;
    /**
     * Keeps unregisterFromBus from unregistering twice, for example after an explicit unregister
     * followed by onDetachedFromWindow.
     */
    private boolean registered = false;
    private final View progress;
    private ClassDetailsSpiceRequest.FinishEvent detailsFinishEvent;

    private ClassEnterCodeDialog(Context context, CodeAcceptedListener codeAcceptedListener) {
        super(context, R.layout.dialog_class_code_enter);
        this.codeAcceptedListener = codeAcceptedListener;

        setTitle(R.string.class_dialog_enter_code_title);
        setRightButton(R.string.s544_button_continue, this);
        setLeftButton(R.string.s571_cancel, null);

        this.progress = ViewGetterUtils.findView(this, R.id.dialog_enter_class_code_progress, View.class);
        this.classCodeEditText = ViewGetterUtils.findView(this, R.id.dialog_enter_class_code_editText, EditText.class);
        this.classCodeEditTextInputLayout = ViewGetterUtils.findView(this, R.id.dialog_enter_class_code_editTextLayout, TextInputLayout.class);

        // Registration starts in the constructor, before show(), and lasts until unregisterFromBus
        // runs.
        UybEventBus.register(this);
        registered = true;
    }

    public static ClassEnterCodeDialog show(Context context, CodeAcceptedListener codeAcceptedListener) {
        ClassEnterCodeDialog dialog = new ClassEnterCodeDialog(context, codeAcceptedListener);
        dialog.show();
        return dialog;
    }

    private void unregisterFromBus() {
        if (registered) {
            registered = false;
            UybEventBus.unregister(this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String shareCode = classCodeEditText.getText().toString().trim();
                if (shareCode.isEmpty()) {
                    classCodeEditTextInputLayout.setError(getString(R.string.class_dialog_enter_code_error_message_no_code));
                    classCodeEditTextInputLayout.requestFocus();
                    return;
                }
                // A stored class with this code means the user already belongs to it, so no
                // request is sent.
                SemperClass existingSemperClass = SemperClass.tryFindByShareCode(shareCode);
                if (existingSemperClass != null) {
                    classCodeEditTextInputLayout.setError(getString(R.string.class_dialog_enter_code_error_message_already_in));
                    classCodeEditTextInputLayout.requestFocus();
                    return;
                }
                UybSpiceManager.schedule(ClassDetailsSpiceRequest.createForCode(shareCode));
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFromBus();
    }

    @Override
    public void onEventMainThread(ClassDetailsSpiceRequest.FinishEvent finishEvent) {
        // Cleared first so that any dismissal other than the accepting one below does not report
        // acceptance.
        setOnDismissListener(null);

        if (finishEvent.wasSuccess()) {
            List<PackMetaData> metaDatas = finishEvent.packMetaDatas;

            // The check receives the target languages of all packs in the class.
            if (Payment.shouldShowPaymentDialogForNewLang(PackMetaData.getAllTargetLangsFrom(metaDatas))) {
                LOG.i("Can't directly join class, user tries to install class with multiple langs.");
                // Kept for the PaymentFinishEvent handler; this dialog is not dismissed here.
                this.detailsFinishEvent = finishEvent;
                Payment.showPaymentDialog(getContext(), PaymentSource.ClassJoin);
            } else {
                // Unregistering before dismiss stops further events, and the listener reports the
                // class once the dialog has closed.
                setOnDismissListener(new AcceptOnDismiss(finishEvent.classObject, metaDatas, codeAcceptedListener));
                unregisterFromBus();
                dismiss();
            }

        } else {
            // Undoes what the StartEvent handler locked, so the user can edit and retry.
            enableRightButton();
            classCodeEditText.setEnabled(true);
            progress.setVisibility(View.INVISIBLE);

            if (finishEvent.wasTimeout()) {
                ToastCreator.showLongToast(getContext(), R.string.s418_unable_to_reach_server);
            } else if (finishEvent.wasInvalidClassCode()) {
                classCodeEditTextInputLayout.setError(getString(R.string.class_dialog_enter_code_error_message_invalid_code, classCodeEditText.getText().toString()));
                classCodeEditTextInputLayout.requestFocus();
            } else {
                ToastCreator.showSomethingWentWrong(getContext());
            }
        }

    }

    @Override
    public void onEventMainThread(ClassDetailsSpiceRequest.StartEvent ignore) {
        classCodeEditText.setEnabled(false);
        disableRightButton();
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEventMainThread(PaymentFinishEvent paymentFinishEvent) {
        setOnDismissListener(null);
        LOG.d("Received payment finish event. premium = " + paymentFinishEvent.isPremium);

        // No pending details result means the payment was started elsewhere, so the dialog stays
        // as it is.
        if (detailsFinishEvent == null) {
            LOG.d("Event not expected, ignore.");
        } else {
            if (paymentFinishEvent.isPremium) {
                LOG.i("Payment finish received, user is premium, show join dialog.");
                // Premium users join with the stored details; otherwise the dialog closes without
                // reporting acceptance.
                setOnDismissListener(new AcceptOnDismiss(
                        detailsFinishEvent.classObject,
                        detailsFinishEvent.packMetaDatas,
                        codeAcceptedListener));
            } else {
                LOG.i("Payment finish received, user is NOT premium. Dismiss.");
            }

            unregisterFromBus();
            dismiss();
        }
    }

    public interface CodeAcceptedListener {
        void onCodeAccepted(SemperClass clas, List<PackMetaData> metaDatas);
    }

    /**
     * Holds a successful result until the dialog is dismissed, then passes it to the listener.
     */
    private class AcceptOnDismiss implements DialogInterface.OnDismissListener {

        private final SemperClass semperClass;
        private final CodeAcceptedListener acceptedListener;
        private final List<PackMetaData> metaDatas;

        public AcceptOnDismiss(SemperClass semperClass, List<PackMetaData> metaDatas, CodeAcceptedListener acceptedListener) {
            this.semperClass = semperClass;
            this.metaDatas = metaDatas;
            this.acceptedListener = acceptedListener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            acceptedListener.onCodeAccepted(semperClass, metaDatas);
        }

    }

    /**
     * Together with sendCode, lets callers fill in and submit a code without the Continue button.
     */
    public void prepareCode(String shareCode) {
        classCodeEditText.setText(shareCode);
    }

    /**
     * Unlike the Continue button, this skips the already-stored check and reports an empty code as
     * a logged exception rather than a field error.
     */
    public void sendCode() {
        setOnDismissListener(null);

        String shareCode = classCodeEditText.getText().toString().trim();
        if (!shareCode.isEmpty()) {
            UybSpiceManager.schedule(ClassDetailsSpiceRequest.createForCode(shareCode));
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't send empty share code!"));
        }
    }

    @Override
    public void show() {
        super.show();
        // Cleared after showing so no listener from an earlier use fires on the next dismissal.
        setOnDismissListener(null);
    }
}
