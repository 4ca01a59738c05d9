/*
 * Collects first name, last name, email and password for a new account, validates them and
 * registers through UserController, finishing with RESULT_OK on success. Email checking has two
 * stages: a local format check, then an asynchronous server lookup (checkMail) whose free result
 * is cached in validatedMail. checkPassword only succeeds once validatedMail is set, so
 * registering waits on that lookup even when every field looks valid. The login link starts
 * LoginActivity for a result and passes its result on, and a separate button switches to the
 * Facebook registration screen.
 */
package co.syvizo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.TouchFeedBackListener;
import co.syvizo.view.EmailValidator;
import co.syvizo.view.SlidingPanel;
import co.syvizo.m.application.log.LLogImpl;

public class LoginAndRegisterActivity extends AbstractActivity {

	private final static LLog LOG = LLogImpl.getLogger(LoginAndRegisterActivity.class);

	private EditText editTextFirstName;
	private EmailValidator emailValidator;
	private EditText editTextLastName;
	private EditText editTextEmail;
	private EditText editTextPassword;
	private UserController userController;
	private InputMethodManager inputManager;
	private TextView textViewErrorPassword;
	private TextView textViewErrorEmail;
	private TextView textViewErrorFirstName;
	private TextView textViewErrorLastName;
	/**
	 * The last address the server reported as not taken. It is null before any lookup and after a
	 * taken result, and it is compared with the current text so the same address is not looked up
	 * twice.
	 */
	private transient String validatedMail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.d("onCreate");
		setContentView(R.layout.activity_login_and_register);
		userController = new UserController(LoginAndRegisterActivity.this);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	@Override
	protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
		// There is no slide animation here, so the end action runs at once and the caller's
		// follow-up still happens.
		endAnimationAction.endAnimation();
	}

	@Override
	protected void openSliders() {
	}

	/**
	 ******************************************************************************************
	 * Init view.
	 ******************************************************************************************
	 */

	private void initView() {
		emailValidator = new EmailValidator();
		final TextView textViewLogin = (TextView) findViewById(R.id.textViewLogin);
		editTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
		editTextLastName = (EditText) findViewById(R.id.editTextLastName);
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		ImageButton imageButtonContinue = (ImageButton) findViewById(R.id.imageButtonContinue);
		ImageButton imageButtonLoginWithFacebook = (ImageButton) findViewById(R.id.ImageButtonLoginWithFacebook);

		textViewErrorPassword = (TextView) findViewById(R.id.textViewErrorPassword);
		textViewErrorEmail = (TextView) findViewById(R.id.textViewErrorEmail);
		textViewErrorFirstName = (TextView) findViewById(R.id.textViewErrorFirstName);
		textViewErrorLastName = (TextView) findViewById(R.id.textViewErrorLastName);

		imageButtonContinue.setEnabled(true);

		textViewLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				login();
			}

		});

		editTextFirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkFirstName();
				}
			}
		});

		editTextLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkLastName();
				}
			}
		});

		editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// warn=true lets a focus loss start a server lookup when the text differs from
					// validatedMail.
					checkEmail(true);
				}
			}
		});

		editTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkPassword();
				}
			}
		});

		editTextPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// This is the same submit test as on the login screen. On success the keyboard is
				// hidden and the event consumed; otherwise focus is cleared from the password
				// field and the event is passed on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && (event.getAction() == KeyEvent.ACTION_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					if (checkAll(true)) {
						inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					} else {
						v.clearFocus();
						return false;
					}
				}

				return false;
			}
		});

		imageButtonContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// checkAll only passes once validatedMail is set, so a tap made while the email
				// lookup is pending does not register.
				if (checkAll(true)) {
					register();
				}
			}
		});

		imageButtonLoginWithFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getController().switchActivity(LoginAndRegisterActivity.this, RegisterFacebookActivity.class, true);
			}
		});

		textViewLogin.setOnTouchListener(TouchFeedBackListener.touchFeedBackLink);

	}

	/**
	 ******************************************************************************************
	 * Check inputs.
	 ******************************************************************************************
	 */
	protected boolean checkAll(boolean warn) {
		// Fields are checked in on-screen order, stopping at the first failure and focusing it.
		// Example: valid names, a new well-formed email and a 6-character password give checkEmail
		// true while the lookup is pending, but checkPassword is false because validatedMail is
		// still null, so focus moves to the password field.
		boolean result = true;
		if (!checkFirstName()) {
			editTextFirstName.requestFocus();
			result = false;
		} else if (!checkLastName()) {
			editTextLastName.requestFocus();
			result = false;
		} else if (!checkEmail(warn)) {
			result = false;
			editTextEmail.requestFocus();
		} else if (!checkPassword()) {
			editTextPassword.requestFocus();
			result = false;
		}
		return result;
	}

	private boolean checkEmail(boolean warn) {
		boolean result = false;
		final CharSequence email = editTextEmail.getText();

		if (email != null && emailValidator.validate(email)) {
			// The server is queried only when warn is true and the address differs from
			// validatedMail. The callback re-runs checkAll with warn false, so that second pass
			// never starts another lookup.
			if (!email.toString().equals(validatedMail) && warn) {
				userController.checkMail(email.toString(), new ThreadCallback<Boolean>() {

					@Override
					public void onThreadTaskFinished(final Boolean result) {
						// The result is applied on the UI thread because it updates views and
						// validatedMail.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								LOG.d("Validated Email: " + email + " is taken " + result);
								if (result) {
									setError(textViewErrorEmail, getString(R.string.register_error_email_taken));
									validatedMail = null;
								} else {
									setError(textViewErrorEmail, null);
									validatedMail = email.toString();
									// Re-running the checks without warning now lets checkPassword
									// pass, shows any remaining field errors and moves focus to
									// the first failing field.
									checkAll(false);
								}
							}
						});
					}
				});
				// This class shows errors in the separate TextViews and never calls setError on
				// the EditText, so the result here rests only on that field's EditText error. The
				// taken-or-free answer arrives later through validatedMail.
				if (editTextEmail.getError() == null) {
					result = true;
				}
			} else {
				result = true;
			}
		} else {
			// A malformed address shows the format error and starts no lookup; validatedMail is
			// left as it was.
			setError(textViewErrorEmail, getString(R.string.register_error_email));
		}
		return result;
	}

	private boolean checkFirstName() {
		boolean result = false;
		CharSequence firstName = editTextFirstName.getText();
		// Only emptiness is checked, so a name made only of spaces passes.
		if (firstName == null || firstName.length() == 0) {
			setError(textViewErrorFirstName, getString(R.string.register_error_first_name));
		} else {
			setError(textViewErrorFirstName, null);
			result = true;
		}
		return result;
	}

	private boolean checkLastName() {
		boolean result = false;
		CharSequence lastName = editTextLastName.getText();
		if (lastName == null || lastName.length() == 0) {
			setError(textViewErrorLastName, getString(R.string.register_error_last_name));
		} else {
			setError(textViewErrorLastName, null);
			result = true;
		}
		return result;
	}

	private boolean checkPassword() {
		boolean result = false;
		CharSequence password = editTextPassword.getText();
		// The length rule matches the login screen: at least 4 characters.
		if ((password == null || password.length() < 4)) {
			setError(textViewErrorPassword, getString(R.string.register_error_password));

		} else {
			setError(textViewErrorPassword, null);
			// A long enough password alone is not enough; the check reports success only while
			// validatedMail is non-null, which ties registration to a finished email lookup.
			if (validatedMail != null) {
				result = true;
			}
		}
		return result;
	}

	/**
	 ******************************************************************************************
	 * Login/Register process.
	 ******************************************************************************************
	 */

	protected void login() {
		// Request code 0 is not checked in onActivityResult, so any result from a child activity
		// is handled the same way.
		startActivityForResult(new Intent(this, LoginActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including the create-account link or back on
		// LoginActivity, also closes this screen with RESULT_CANCELED.
		if (resultCode == RESULT_OK) {
			LOG.d("activity result: RESULT_OK");
			setResult(RESULT_OK);
			finish();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void register() {
		String email = editTextEmail.getText().toString();
		String firstName = editTextFirstName.getText().toString();
		String lastName = editTextLastName.getText().toString();
		String password = editTextPassword.getText().toString();
		final ProgressDialog progressDialog = new ProgressDialog(LoginAndRegisterActivity.this);
		progressDialog.setTitle(getString(R.string.dialog_title_register));
		// The dialog cannot be dismissed, so the form cannot be submitted again while the request
		// runs.
		progressDialog.setCancelable(false);
		progressDialog.show();
		userController.registerCustom(email, password, firstName, lastName, new ThreadCallback<Integer>() {

			@Override
			public void onThreadTaskFinished(Integer result) {
				progressDialog.cancel();
				// The status is unboxed, so it must be non-null. 200 refreshes purchases through
				// the application and then finishes with RESULT_OK; 7 shows the missing-connection
				// dialog. Any other value shows the failed-registration dialog, posted to the UI
				// thread.
				switch (result) {
					case 200:
						UYBApplication.get().updatePurchases();
						setResult(RESULT_OK);
						finish();
						break;
					case 7:
						AlertDialog connectionDialog = UYBApplication.createMissingConnectionDialogForRegistration(LoginAndRegisterActivity.this);
						connectionDialog.show();
						break;
					default:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new AlertDialog.Builder(LoginAndRegisterActivity.this)
									.setMessage(R.string.registration_failed_email_registration_message)
									.setTitle(R.string.registration_failed_email_registration_title)
									.setPositiveButton(R.string.ok, null).show();
							}
						});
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
		// A null message hides the error view with GONE; any other message shows it with that
		// text.
		if (message == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(message);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports a cancel to the caller.
		setResult(RESULT_CANCELED);
        finish();
	}
}
