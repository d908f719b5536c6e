/*
 * Runs the sign-up form as a small state machine over four states, using the base class to hold
 * one pending API result and its listener. signUp first tries to authenticate with the entered
 * email and password. Success means the account already exists, while a failure that is not a
 * network failure falls through to registerAccount. After registration succeeds the activity asks
 * ObreZoService to log in and waits for the service's login broadcasts, which the receiver handles
 * only in the two auth states. The state and error message survive recreation through the saved
 * bundle, and setupResultListenerForCurrentState reattaches the listener that matches the restored
 * state.
 */
package com.obrezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrezo.api.ResultListener;
import com.flurry.android.FlurryAgent;

import org.json.JSONObject;

public class RegisterActivity extends BaseRegistrationActivity<JSONObject> {
    protected static final String LOG_TAG = "RegisterActivity";

	/**
	 * Only STATE_IDLE lets signUp start a new attempt; the other states mark a request or login in
	 * flight.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_TRYING_AUTH = 1;
	private static final int STATE_REGISTERING = 2;
	/**
	 * Registration has succeeded and a service login has been requested; its result arrives as a
	 * broadcast, not through a listener.
	 */
	private static final int STATE_REGISTERED_AUTHING = 3;
	
	/**
	 * Ids for the showDialog and onCreateDialog pair; each managed dialog is created once and
	 * reused, and onPrepareDialog refreshes the error text.
	 */
	private static final int SUBMIT_ERROR_DIALOG = 1;
	private static final int NETWORK_ERROR_DIALOG = 2;
	private static final int PROGRESS_DIALOG = 3;
	
	/**
	 * Used both to launch ThankYouActivity and to recognise its return in onActivityResult.
	 */
	public static final int REQUEST_CODE = 1;
	
	private int state = STATE_IDLE;
	
	private BroadcastReceiver loginBroadcastReceiver;
	
	private EditText firstNameText;
	private EditText lastNameText;
	private EditText emailText;
	private EditText passwordText;
	private EditText passwordConfirmationText;
	
	private String firstName;
	private String lastName;
	private String email;
	private String password;
	private String passwordConfirmation;
	
	private ResultListener<JSONObject> registerListener;
	private ResultListener<JSONObject> firstAuthListener;
	
	protected boolean listenerRegistered;
	
	protected String submitErrorMessage;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
    		// Restores the in-flight state so the listener hookup at the end of onCreate matches
    		// any request that is still pending.
    		state = savedInstanceState.getInt("lastState");
    		submitErrorMessage = savedInstanceState.getString("submitErrorMessage");
    	}
    	else {
    		state = STATE_IDLE;
    	}

        setContentView(R.layout.register);

        firstNameText = (EditText) findViewById(R.id.first_name);
        lastNameText = (EditText) findViewById(R.id.last_name);
        emailText = (EditText) findViewById(R.id.email);
        passwordText = (EditText) findViewById(R.id.password);
        
        // Use a plain font for the password text field instead of monospace
    	passwordText.setTypeface(Typeface.DEFAULT);
        
        passwordText.setTransformationMethod(new PasswordTransformationMethod());
        
        passwordConfirmationText = (EditText) findViewById(R.id.password_confirmation);
        
        // Use a plain font for the password text field instead of monospace
        passwordConfirmationText.setTypeface(Typeface.DEFAULT);
        
        passwordConfirmationText.setTransformationMethod(new PasswordTransformationMethod());

        // Make the HTML text in the TOS warning a hyperlink
        TextView linkyText = (TextView) findViewById(R.id.tos_warning);
        // Both steps are needed: without the movement method the link is styled but does not
        // respond to taps.
        linkyText.setText(Html.fromHtml(getString(R.string.tos_warning)));
        linkyText.setMovementMethod(LinkMovementMethod.getInstance());

        this.loginBroadcastReceiver = new BroadcastReceiver() {
	    	@Override
	    	public void onReceive(Context context, Intent intent) {
	    		if (intent.getAction() != null) {
	    			// Broadcasts that arrive in the idle or registering state are ignored, so
	    			// logins started elsewhere do not move this screen.
	    			if (state == STATE_REGISTERED_AUTHING || state == STATE_TRYING_AUTH) {
		    			if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_LOGIN_SUCCESSFUL")) {
		    				dismissDialog(PROGRESS_DIALOG);	    				
		    				state = STATE_IDLE;
		    				
		    				FlurryAgent.logEvent("Sign Up Completed");
		    				
		    				// With premium disabled the flow ends here with RESULT_OK; otherwise
		    				// ThankYouActivity is shown, and its return finishes this activity
		    				// through onActivityResult.
		    				if (getApp().isPremiumDisabled()) {
		    					RegisterActivity.this.setResult(RESULT_OK);
		    				     
		    					finish();
		    				}
		    				else {
			    				startActivityForResult(new Intent(RegisterActivity.this, ThankYouActivity.class).putExtra("email", email), REQUEST_CODE);
		    				}	    				
		    			}
		    			else if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_LOGIN_FAILED")) {
		    				dismissDialog(PROGRESS_DIALOG);
		    				// The receiver reads no reason from the broadcast, so the error dialog
		    				// shows an empty message under its title.
		    				submitErrorMessage = "";	    				
		    				state = STATE_IDLE;
		    				showDialog(SUBMIT_ERROR_DIALOG);	    				
		    			}   
		    			else if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_NETWORK_FAILURE")) {
		    				dismissDialog(PROGRESS_DIALOG);
		    				submitErrorMessage = "";	    				
		    				state = STATE_IDLE;
		    				showDialog(NETWORK_ERROR_DIALOG);	    				
		    			} 
	    			}
	    		}
	    	}
        };
        
        this.registerListener = new ResultListener<JSONObject>() {
			public void requestFinished(JSONObject result) {
				// The progress dialog stays up through the service login and is dismissed by the
				// broadcast receiver.
				state = STATE_REGISTERED_AUTHING;
				tryLogin();
			}

			public void requestFailed(String errorMessage, boolean wasNetworkFailure) {
				dismissDialog(PROGRESS_DIALOG);
				
				submitErrorMessage = errorMessage;
				
				state = STATE_IDLE;
				
				if (wasNetworkFailure) {
					showDialog(NETWORK_ERROR_DIALOG);
				}
				else {
					showDialog(SUBMIT_ERROR_DIALOG);
				}
			}
		};
        
        this.firstAuthListener = new ResultListener<JSONObject>() {
        	
			public void requestFinished(JSONObject result) {
				// Authentication succeeded, so the account already exists; the service is asked to
				// log in with the same credentials and the screen finishes without registering.
				dismissDialog(PROGRESS_DIALOG);
				tryLogin();
				setResult(RESULT_OK);
				finish();
			}
			
			public void requestFailed(String errorMessage, boolean wasNetworkFailure) {
				// Only a network failure stops the flow; any other failure is taken to mean there
				// is no such account, and registration starts with freshly read field values.
				if (wasNetworkFailure) {
					dismissDialog(PROGRESS_DIALOG);
					showDialog(NETWORK_ERROR_DIALOG);
					state = STATE_IDLE;
				}
				else {				
					state = STATE_REGISTERING;
					
					cacheFieldValues();
					
					// Chains to registerListener: its success moves to STATE_REGISTERED_AUTHING,
					// and its failure shows the error.
					setPendingAPIResult(getAPI().registerAccount(firstName, lastName, email, password, passwordConfirmation), registerListener);					
				}
			}
		};
		
		// After a restore this reattaches the right listener to the base class's pending result;
		// the idle and registered-authing states need none because nothing is pending or the
		// outcome comes by broadcast.
		setupResultListenerForCurrentState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	outState.putInt("lastState", state);
    	outState.putString("submitErrorMessage", submitErrorMessage);
    }
	
	private void setupResultListenerForCurrentState() {		
		switch (state) {
		    case STATE_IDLE:
		    	setPendingResultListener(null);
		    	break;
		    
			case STATE_TRYING_AUTH:
				setPendingResultListener(firstAuthListener);
				break;
				
			case STATE_REGISTERING:
				setPendingResultListener(registerListener);
				break;
				
			case STATE_REGISTERED_AUTHING:
				setPendingResultListener(null);
				break;
		}
	}
    
    public void signUp(View view) {
    	// Ignored while any request or login is in flight, so repeated taps or the retry button
    	// cannot start a second attempt.
    	if (state == STATE_IDLE) {    	
        	// Here we first try to authenticate to see if this user has previously registered
        	// and is doing it again accidentally.

    		cacheFieldValues();
	        
			showDialog(PROGRESS_DIALOG);
			
			state = STATE_TRYING_AUTH;
			
			// Authenticates before registering; firstAuthListener decides how each outcome
			// continues.
			setPendingAPIResult(getAPI().authenticate(email, password), firstAuthListener);
    	}
    }

	private void cacheFieldValues() {
		// Names and email are trimmed, but passwords are kept exactly as typed so spaces inside
		// them are not lost.
		firstName = firstNameText.getText().toString().trim();
        lastName = lastNameText.getText().toString().trim();
        email = emailText.getText().toString().trim();
        password = passwordText.getText().toString();
        passwordConfirmation = passwordConfirmationText.getText().toString();
	}

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	switch (id) {
    		case SUBMIT_ERROR_DIALOG:
    			AlertDialog alertDialog = (AlertDialog) dialog;
    			// Managed dialogs are created once, so the current message must be set here each
    			// time the dialog is shown.
    			alertDialog.setMessage(submitErrorMessage);
    			break;
    		default:
    			super.onPrepareDialog(id, dialog);
    	}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        IntentFilter broadcastFilter = new IntentFilter();
        
        broadcastFilter.addAction("com.obrezo.ObreZoService.ACTION_LOGIN_SUCCESSFUL");
        broadcastFilter.addAction("com.obrezo.ObreZoService.ACTION_LOGIN_FAILED");
        broadcastFilter.addAction("com.obrezo.ObreZoService.ACTION_NETWORK_FAILURE");
        
        // Registered only while resumed and unregistered in onPause, so broadcasts sent while
        // paused are missed; the check below covers that gap for logins.
        registerReceiver(loginBroadcastReceiver, broadcastFilter);

        listenerRegistered = true;
        
        // There may be scenarios where pending login attempts may have completed while we
        // weren't in the foreground. In this case, we should try to re-login now to see if
        // the pending operation is complete.
        if (state == STATE_REGISTERED_AUTHING) {
        	// Re-sends the login request so a result broadcast can arrive while the receiver is
        	// registered.
        	tryLogin();
        }
        
        FlurryAgent.logEvent("Sign Up Screen");        
    }
    
    @Override 
    protected void onPause() {        
        super.onPause();

	    if (loginBroadcastReceiver != null) {
	    	unregisterReceiver(loginBroadcastReceiver);
	    }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	
        // Any return from ThankYouActivity, whatever its result code, completes sign-up with
        // RESULT_OK.
        if (requestCode == REQUEST_CODE) {
        	setResult(RESULT_OK); 
        	finish();
        }
    }    

    @Override
    protected Dialog onCreateDialog(int id) {        	
       Dialog result;

       switch (id) {
            case SUBMIT_ERROR_DIALOG:           
                result = new AlertDialog.Builder(this)
                .setTitle("Sign Up Errors")
                .setMessage(submitErrorMessage)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();
                
                break;
                
            case NETWORK_ERROR_DIALOG:
            	result = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.submit_failed))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
        			   // Every error path has already set the state to idle, so retry reruns the
        			   // whole flow, re-reading the fields and authenticating first.
        			   signUp(null);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                       // No code to execute
                    }
                })
                .create();
               
               break;
               
            case PROGRESS_DIALOG:
            	ProgressDialog progressDialog = new ProgressDialog(this);
            	result = progressDialog;
            	progressDialog.setMessage("Registering...");
            	progressDialog.setIndeterminate(true);
            	// Cancelling drops the pending API result through the base class and returns to
            	// idle so signUp works again.
            	progressDialog.setCancelable(true);
            	progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {					
					public void onCancel(DialogInterface dialog) {
						clearPendingAPIResult();
						
						state = STATE_IDLE;
					}
				});               
				break;
				
            default:
            	result = super.onCreateDialog(id);
        }	
        
        return result;        
    }
    
    /**
     * The login runs in ObreZoService through startService with the credentials cached by
     * cacheFieldValues, and its outcome comes back only as a broadcast.
     */
    private void tryLogin() {
		Intent intent = new Intent(this, ObreZoService.class);

		intent.setAction("com.obrezo.ObreZoService.ACTION_LOGIN");
		intent.putExtra("username", email);
		intent.putExtra("password", password);						

		startService(intent);
    }
}
