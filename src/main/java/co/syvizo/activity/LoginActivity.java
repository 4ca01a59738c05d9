/*
 * Validates an email and password typed on a login screen, then signs in through UserController
 * and hands the outcome back to the caller as an activity result. Each field is checked when it
 * loses focus, on the back key, on the keyboard's done action and before login, and each check
 * shows or hides its own error TextView through setError. Login and password recovery both show a
 * progress dialog first and cancel it in the UserController callback. A status of 200 finishes
 * with RESULT_OK, while the create-account link and the back button finish with RESULT_CANCELED.
 */
package co.syvizo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.controller.UserController;
import co.syvizo.util.TouchFeedBackListener;
import co.syvizo.view.EmailValidator;
import co.syvizo.view.SlidingPanel;

public class LoginActivity extends AbstractActivity {

	private EmailValidator emailValidator;

	private EditText editTextEmail;
	private EditText editTextPassword;
	private TextView textViewErrorEmail;
	private TextView textViewErrorPassword;
	private UserController userController;
	private InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userController = new UserController(this);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	@Override
	protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
	}

	@Override
	protected void openSliders() {
	}

	/**
	 ******************************************************************************************
	 * Error messages.
	 ******************************************************************************************
	 */

	protected void showWrongCredentialsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.registration_failed_login_title).setMessage(R.string.registration_failed_login_message)
				.setPositiveButton(R.string.ok, null).show();
	}

	/**
	 ******************************************************************************************
	 * Init view.
	 ******************************************************************************************
	 */

	private void initView() {
		emailValidator = new EmailValidator();

		editTextEmail = ((EditText) findViewById(R.id.editTextEmail));
		editTextPassword = ((EditText) findViewById(R.id.editTextPassword));
		ImageButton imageButtonLogin = ((ImageButton) findViewById(R.id.imageButtonLogin));

		TextView textViewForgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
		TextView textViewCreateAccount = (TextView) findViewById(R.id.textViewCreateAccount);

		textViewErrorPassword = (TextView) findViewById(R.id.textViewErrorPassword);
		textViewErrorEmail = (TextView) findViewById(R.id.textViewErrorEmail);

		editTextEmail.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the back key go on as usual; the email check only runs as a
				// side effect so its error is shown before the key takes effect.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					checkEmail();
				}
				return false;
			}
		});

		editTextPassword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					checkPassword();
				}
				return false;
			}
		});

		editTextPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any search or done action, or any key event that is a down press or Enter,
				// counts as a submit. Because of short-circuiting, checkPassword only runs for
				// such events, and the event is consumed only when it passes, so an invalid
				// password leaves the keyboard open.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && (event.getAction() == KeyEvent.ACTION_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
						&& checkPassword()) {

					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		editTextEmail.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkEmail();
				}
			}
		});

		editTextPassword.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkPassword();
				}
			}
		});

		imageButtonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// check tests the email first and then the password, moving focus to the first
				// failing field, so login only starts when both pass.
				if (check()) {
					login();
				}
			}
		});

		textViewCreateAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The caller receives RESULT_CANCELED here, the same result as a back press.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		textViewForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Recovery needs a well-formed email; without one, focus returns to the email
				// field so the shown error can be fixed.
				if (checkEmail()) {
					final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.setMessage(getString(R.string.register_password_recovery_title));
							progressDialog.show();
						}
					});

					String email = editTextEmail.getText().toString();

					// The callback cancels the progress dialog and then shows the outcome;
					// showRequestEmailDialog posts to the UI thread itself, so the callback may
					// arrive on any thread.
					userController.forgotPassword(email, new ThreadCallback<Boolean>() {

						@Override
						public void onThreadTaskFinished(Boolean result) {
							progressDialog.cancel();
							showRequestEmailDialog(result);
						}
					});

				}
                else
                {
                    editTextEmail.requestFocus();
                }
			}
		});

        textViewCreateAccount.setOnTouchListener(TouchFeedBackListener.touchFeedBackLink);

        textViewForgotPassword.setOnTouchListener(TouchFeedBackListener.touchFeedBackLink);
	}

	/**
	 ******************************************************************************************
	 * Check Inputs.
	 ******************************************************************************************
	 */

	protected boolean check() {
		// When the email fails, checkPassword is not called, so only the email error is updated on
		// that pass.
		boolean result = false;
		if (!checkEmail()) {
			editTextEmail.requestFocus();
		}
        else if (!checkPassword()) {
            editTextPassword.requestFocus();
        }
        else
        {
            result = true;
        }

		return result;
	}

	private boolean checkEmail() {
		boolean result = false;
		CharSequence email = editTextEmail.getText();

		// Format rules live in EmailValidator; a null text is treated the same as an invalid one.
		if ((email == null || !emailValidator.validate(email))) {
			setError(textViewErrorEmail, getString(R.string.register_error_email));
		} else {
			setError(textViewErrorEmail, null);
			result = true;
		}
		return result;
	}

	private boolean checkPassword() {
		boolean result = false;
		CharSequence password = editTextPassword.getText();
		// The only rule is a minimum length of 4: "abc" fails and "abcd" passes, with no upper
		// bound or character rules.
		if ((password == null || password.length() < 4)) {
			setError(textViewErrorPassword, getString(R.string.register_error_password));
		} else {
			setError(textViewErrorPassword, null);
			result = true;
		}
		return result;
	}

	/**
	 ******************************************************************************************
	 * Login process.
	 ******************************************************************************************
	 */

	protected void login() {
		String email = editTextEmail.getText().toString();
		String password = editTextPassword.getText().toString();
		// The dialog is created and shown before the request, then cancelled in the callback
		// whatever the status.
		final ProgressDialog showProgressDialog = new ProgressDialog(LoginActivity.this);
		showProgressDialog.setTitle(getString(R.string.registration_login_dialog_title));

		showProgressDialog.show();
		userController.loginCustom(email, password, new ThreadCallback<Integer>() {
			@Override
			public void onThreadTaskFinished(Integer result) {
				showProgressDialog.cancel();
				// The Integer is unboxed by the switch, so the callback must pass a non-null
				// status. 200 finishes with RESULT_OK, 459 shows the wrong-credentials dialog, 7
				// shows the missing-connection dialog, and any other value shows the generic error
				// dialog.
				switch (result) {
					case 200:
						setResult(RESULT_OK);
						finish();
						break;
					case 459:
						showWrongCredentialsDialog();
						break;
					case 7:
						AlertDialog connectionDialog = UYBApplication.createMissingConnectionDialogForRegistration(LoginActivity.this);
						connectionDialog.show();
						break;
					default:
						AlertDialog errorDialog = UYBApplication.createErrorOccuredDialog(LoginActivity.this);
						errorDialog.show();
						break;
				}

			}
		});
	}

	/**
	 ******************************************************************************************
	 * Error handling.
	 ******************************************************************************************
	 */
	private void setError(TextView view, String message) {
		// A null message hides the error view with GONE, so it takes no layout space. Any other
		// message makes it visible with that text.
		if (message == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(message);
		}
	}

	private void showRequestEmailDialog(final Boolean result) {
		// Posting to the UI thread lets this be called straight from the UserController callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
				// true picks the success message and false picks the failure message; a null
				// Boolean would fail on unboxing.
				if (result) {
					alert.setMessage(R.string.register_password_recovery_success_message);
				} else {
					alert.setMessage(R.string.register_password_recovery_faild_message);
				}
				alert.setPositiveButton(R.string.ok, null);
				alert.show();
			}
		});
	}

	@Override
	public void onBackPressed() {
        // Back is reported as a cancel so the caller can tell it apart from a successful login.
        setResult(RESULT_CANCELED);
		finish();
	}
}
