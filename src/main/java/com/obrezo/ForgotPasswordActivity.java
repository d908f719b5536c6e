/*
 * Runs the password-reset screen. forgotPassword sends the entered email through the API, shows an
 * indeterminate progress dialog and registers the request as pending, so it survives configuration
 * changes. The listener set in onCreate closes the progress dialog and then shows a sent notice
 * whose OK finishes the screen, the server's failure message, or a network error that offers a
 * retry. Cancelling the progress dialog abandons the pending request.
 */
package com.obrezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrezo.api.ResultListener;

public class ForgotPasswordActivity extends BaseRegistrationActivity<Object> {
	private static final int REMINDED_DIALOG = 1;
	private static final int REMIND_FAILED_DIALOG = 2;
	private static final int NETWORK_ERROR_DIALOG = 3;
	private static final int PROGRESS_DIALOG = 4;

	private EditText emailText;
	/**
	 * The server's failure text, kept in the saved state so the failure dialog can show it again
	 * after the activity is recreated.
	 */
	protected String remindFailMessage;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			remindFailMessage = savedInstanceState.getString("remindFailMessage");
		}
		setContentView(R.layout.forgot_password);

		emailText = (EditText)findViewById(R.id.email);

		setPendingResultListener(new ResultListener<Object>() {
			@Override
			public void requestFinished(Object dontCare) {
        dismissDialog(PROGRESS_DIALOG);
        showDialog(REMINDED_DIALOG);
			}

			@Override
			public void requestFailed(String message, boolean networkFailure) {
        dismissDialog(PROGRESS_DIALOG);
				if (networkFailure)
					showDialog(NETWORK_ERROR_DIALOG);
				else {
					// Stored before showDialog because onPrepareDialog reads this field to set the
					// message, and the dialog may have been created for an earlier failure.
					remindFailMessage = message;
					showDialog(REMIND_FAILED_DIALOG);
				}
			}
		});
	}
	
	@Override 
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("remindFailMessage", remindFailMessage);
	}
	
	/**
	 * The view argument is not read, which lets the retry button call this with null.
	 */
	public void forgotPassword(View v) {
		String email = emailText.getText().toString();

    showDialog(PROGRESS_DIALOG);
    setPendingAPIResult(getAPI().forgotPassword(email));
	}

	/**
	 * Managed dialogs are created once and reused, so the failure message has to be refreshed here
	 * each time, not only in onCreateDialog.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case REMIND_FAILED_DIALOG:
			((AlertDialog)dialog).setMessage(remindFailMessage);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		AlertDialog.Builder builder;
		switch (id) {
		case REMINDED_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.reminder_sent)
			.setMessage(getResources().getString(R.string.reminded_password,
					getResources().getString(R.string.notify_email)))
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			result = builder.create();
			break;
		case REMIND_FAILED_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.remind_failed)
			.setMessage(remindFailMessage)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing...
				}
			});
			result = builder.create();
			break;
		case NETWORK_ERROR_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.submit_failed))
			.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					forgotPassword(null);
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// nothing
				}
			});
			result = builder.create();
			break;
		case PROGRESS_DIALOG:
			ProgressDialog progressDialog = new ProgressDialog(this);
			result = progressDialog;
			progressDialog.setMessage("Resetting...");
			progressDialog.setIndeterminate(true);
			// Cancelling clears the pending request and removes its listeners, so a later result
			// reaches no listener here.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					clearPendingAPIResult();
				}
			});
			break;
		}
		return result;
	}
}
