/*
 * Builds the sign-in form in code and checks no credentials itself. The sign-in button sends
 * ACTION_LOGIN to ObreZoService, and the outcome comes back as a broadcast received only while the
 * screen is resumed. A successful sign-in, or a successful sign-up from RegisterActivity, ends the
 * screen with RESULT_OK; a failed sign-in or a network failure shows a toast and leaves the form
 * open for another try.
 */
package com.obrezo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Sign-in: asks the service to sign in with the email and password; links to sign-up and to the
 * password reminder. Returns RESULT_OK once signed in.
 */
public class WelcomeActivity extends Activity {
	private EditText emailText;
	private EditText passwordText;
	private BroadcastReceiver loginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		emailText = new EditText(this);
		emailText.setHint(R.string.email);
		layout.addView(emailText);
		passwordText = new EditText(this);
		passwordText.setHint(R.string.password);
		// Only masks the characters on screen; the text sent to the service is unchanged.
		passwordText.setTransformationMethod(new PasswordTransformationMethod());
		layout.addView(passwordText);
		layout.addView(button(R.string.sign_in, new View.OnClickListener() {
			public void onClick(View v) {
				// The email is trimmed of surrounding whitespace and the password is sent exactly
				// as typed; the service stores both once the sign-in succeeds.
				startService(new Intent(WelcomeActivity.this, ObreZoService.class)
						.setAction("com.obrezo.ObreZoService.ACTION_LOGIN")
						.putExtra("username", emailText.getText().toString().trim())
						.putExtra("password", passwordText.getText().toString()));
			}
		}));
		layout.addView(button(R.string.sign_up, new View.OnClickListener() {
			public void onClick(View v) {
				// The sign-up result comes back in onActivityResult under
				// RegisterActivity.REQUEST_CODE.
				startActivityForResult(new Intent(WelcomeActivity.this, RegisterActivity.class), RegisterActivity.REQUEST_CODE);
			}
		}));
		layout.addView(button(R.string.forgot_password, new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this, ForgotPasswordActivity.class));
			}
		}));
		setContentView(layout);
	}

	private Button button(int text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is registered on each resume and dropped on pause, so results are
		// received only while the screen is in the foreground.
		loginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.obrezo.ObreZoService.ACTION_LOGIN_SUCCESSFUL".equals(intent.getAction())) {
					WelcomeActivity.this.setResult(RESULT_OK);
					finish();
				} else if ("com.obrezo.ObreZoService.ACTION_LOGIN_FAILED".equals(intent.getAction())) {
					Toast.makeText(WelcomeActivity.this, R.string.auth_failed, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(WelcomeActivity.this, R.string.submit_failed, Toast.LENGTH_LONG).show();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obrezo.ObreZoService.ACTION_LOGIN_SUCCESSFUL");
		filter.addAction("com.obrezo.ObreZoService.ACTION_LOGIN_FAILED");
		filter.addAction("com.obrezo.ObreZoService.ACTION_NETWORK_FAILURE");
		registerReceiver(loginReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver that the matching onResume registered.
		unregisterReceiver(loginReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of sign-up, leaves the form open.
		if (requestCode == RegisterActivity.REQUEST_CODE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
