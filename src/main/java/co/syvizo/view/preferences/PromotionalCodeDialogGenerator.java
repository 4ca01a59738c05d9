package co.syvizo.view.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.controller.UserController;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.preferences.UYBPreferencePurchasesController;
import co.syvizo.util.StartActionCallback;

/**
 * Builds and shows the dialog for entering and validating a promotional code.
 */
public final class PromotionalCodeDialogGenerator
{
    private Context context;
    private AlertDialog dialog;
    private UYBPreferencePurchasesController controller;
    private EditText editText;
    private ProgressBar progressBar;
    private Button positiveButton;
    private Button negativeButton;

    public PromotionalCodeDialogGenerator(Context context, UYBPreferencePurchasesController controller) {
        this.context = context;
        this.controller = controller;
    }

    /**
     * The validate button starts disabled and is enabled only while the input has text. Its click
     * handler is replaced once the dialog is shown, so a tap does not close the dialog.
     */
    public void generateAndShowDialog() {
        // create dialog builder with the custom layout
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(LayoutInflater.from(context).inflate(R.layout.promotional_code_dialog_view, null));

        // setup dialog properties
        builder.setTitle(context.getString(R.string.promotional_code_title));
        builder.setMessage(context.getString(R.string.promotional_code_message, context.getString(R.string.promotional_code_validate_button)));
        // Not cancelable, so back or an outside tap cannot close it; only the buttons can.
        builder.setCancelable(false);
        // The empty listener still makes AlertDialog create the button; its real behaviour is set
        // in onShow.
        builder.setPositiveButton(context.getString(R.string.promotional_code_validate_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        // AlertDialog dismisses on this click by itself, so an empty listener is enough for
        // cancel.
        builder.setNegativeButton(context.getString(R.string.promotional_code_cancel_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        // create and show dialog
        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // workaround to define positive button on click behavior, else it will automatically
                // dismiss dialog even if the code input is invalid
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a connection a separate dialog is shown and this one stays open
                        // for a retry.
                        if (UYBApplication.get().isConnected()) {
                            String promoCode = retrieveText();
                            // Empty input is ignored without any feedback; the button is normally
                            // disabled in that case anyway.
                            if (!promoCode.equals("")) {
                                sendPromotionalCode(promoCode, context);
                            }
                        } else {
                            AlertDialog alertDialog = UYBApplication.createMissingConnectionDialog(context);
                            alertDialog.setMessage(context.getString(R.string.connection_dialog_message));
                            alertDialog.show();
                        }
                    }
                });
            }
        });
        // Must run before the lookups below, because the inflated views and buttons exist only
        // once the dialog has been shown.
        dialog.show();

        // retrieve EditText from dialog
        editText = (EditText) dialog.findViewById(R.id.promotionalDialogEditText);

        // retrieve ProgressBar from dialog
        progressBar = (ProgressBar) dialog.findViewById(R.id.promotionalDialogProgressBar);

        // add custom listener for EditText
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // EditText listener to disable positive button if EditText hasn't any text
                // Basic validation so it's not necessary to start a request just to see if it fails or not
                // The EditText must have a matching value else it won't be able to activate the positive button
                if (positiveButton != null) {
                    if (editText.getText().length() > 0) {
                        positiveButton.setEnabled(true);
                    } else {
                        positiveButton.setEnabled(false);
                    }
                } else {
                    // if some reason the positive button is null, exception is sent, log is
                    // displayed and dialog is dismissed, since this dialog cannot progress without
                    // the positive button
                    Exception exception = new Exception("Positive Button is null!");
                    ExceptionHandler.logAndSendException(exception);
                    dialog.dismiss();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // with the dialog creation we also retrieve the positive and negative buttons of the dialog
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // The input starts empty, so validation is blocked until the first character is typed.
        positiveButton.setEnabled(false);
    }

    /**
     * Retrieves value in {@link #editText}'s value in dialog as a String
     *
     * @return String of {@link #editText's value} or an empty String if {@link #editText} is null
     */
    private String retrieveText() {
        // The text is not trimmed, so whitespace-only input is sent as a code.
        return (editText != null) ? editText.getText().toString() : "";
    }

    /**
     * Sends a promotional code to the UYB backend for verification. This method is called after
     * some basic validation was made and a server request is necessary.
     *
     * @param promoCode The promotional code set in as String in {@link #editText}
     * @param activity  {@link android.app.Activity} holding context that can be used to callback.
     */
    private void sendPromotionalCode(String promoCode, final Context activity) {
        // null check on views
        if (dialog != null && editText != null && progressBar != null) {
            // set current dialog state
            dialog.setMessage(activity.getString(R.string.promotional_code_pending));
            // While the request is pending, the input and the validate button are hidden; the
            // cancel button stays visible.
            editText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.GONE);

            UserController userController = new UserController(activity);
            userController.sendPromotionalCode(promoCode, new ThreadCallback<Integer>() {
                @Override
                public void onThreadTaskFinished(Integer code) {
                    // The code is treated as an HTTP status. Only 200 counts as success.
                    progressBar.setVisibility(View.GONE);
                    // check response code
                    if (code == 200) {
                        // update purchases and dismiss dialog
                        UYBApplication.get().updatePurchases(new StartActionCallback<Object>() {
                            @Override
                            public void startAction(Object actionObject) {
                                dialog.dismiss();
                            }
                        });

                        // change dialog message to audience
                        dialog.setMessage(activity.getString(R.string.promotional_code_accepted));
                    } else {
                        // The purchases controller is stopped on every non-200 outcome.
                        controller.stopController();
                        // change dialog message to audience
                        if (code >= 400 && code < 500) {
                            dialog.setMessage(activity.getString(R.string.promotional_code_rejected));
                        } else if (code >= 500 && code < 600) {
                            dialog.setMessage(activity.getString(R.string.promotional_code_server));
                        } else {
                            dialog.setMessage(activity.getString(R.string.promotional_code_problem));
                        }
                    }

                    // update dialog state
                    negativeButton.setVisibility(View.GONE);
                    positiveButton.setText(activity.getString(R.string.promotional_code_confirm_button));
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            Exception exception = new Exception("dialog, editText and / or progressBar are null! dialog = "
                    + dialog + " editText = " + editText + " progressBar = " + progressBar);
            ExceptionHandler.logAndSendException(exception);
            dialog.dismiss();
        }
    }
}
