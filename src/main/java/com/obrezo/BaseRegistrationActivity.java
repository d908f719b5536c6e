/*
 * Keeps one in-flight API request alive across configuration changes. The pending result is handed
 * over through onRetainNonConfigurationInstance and picked up again in onPostCreate. While the
 * activity is active, two listeners are attached: the subclass's listener, and an internal one
 * that forgets the request once it succeeds or fails. Both are detached in onPause so a paused
 * activity gets no callbacks. Subclasses must call setPendingResultListener in onCreate.
 */
package com.obrezo;

import android.app.Activity;
import android.os.Bundle;

import com.obrezo.api.ObreZoAPI;
import com.obrezo.api.PendingAPIResult;
import com.obrezo.api.ResultListener;

/**
 * Activity for screens in the app that register/performs API requests.
 * Contains logic to properly handle configuration changes during server
 * communication, by retaining the pending request and restoring listeners.
 */
public class BaseRegistrationActivity<PendingType> extends Activity {
	private PendingAPIResult<PendingType> pendingAPIResult;
	private ResultListener<PendingType> pendingResultListener;
	private ResultListener<PendingType> completionListener;
	private ObreZoAPI api;
	
	protected ObreZoAPI getAPI() {
		if (api == null)
			api = new ObreZoAPI(getApp());
		return api;
	}
	
	protected ObreZo getApp() {
		return (ObreZo)getApplication();
	}

	protected void setPendingResultListener(ResultListener<PendingType> listener) {
		pendingResultListener = listener;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Clears the field on either outcome, so a finished request is neither retained on the
		// next configuration change nor re-attached on resume.
		completionListener = new ResultListener<PendingType>() {
			@Override
			public void requestFinished(PendingType dontCare) {
				pendingAPIResult = null;
			}

			@Override
			public void requestFailed(String message, boolean networkFailure) {
				pendingAPIResult = null;
			}
		};
		
		// Runs after onCreate, so the subclass should have set its listener by now; readdListeners
		// throws if it has not.
		pendingAPIResult = (PendingAPIResult<PendingType>)getLastNonConfigurationInstance();
		readdListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		readdListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaches both listeners but keeps the request itself, so onResume can attach them again.
		if (pendingAPIResult != null) {
			pendingAPIResult.removeResultListener(pendingResultListener);
			pendingAPIResult.removeResultListener(completionListener);
		}
	}

	private void readdListeners() {
		if (pendingAPIResult != null) {
			if (pendingResultListener == null)
				throw new IllegalStateException("Must set a pending result listener in onCreate");
			pendingAPIResult.addResultListener(completionListener);
			pendingAPIResult.addResultListener(pendingResultListener);
		}
	}

	protected void setPendingAPIResult(PendingAPIResult<PendingType> newPendingAPIResult) {
		// A request already pending has its listeners removed, so only the newest request reports
		// back to this activity.
		if (pendingAPIResult != null) {
			pendingAPIResult.removeResultListener(pendingResultListener);
			pendingAPIResult.removeResultListener(completionListener);
			pendingAPIResult = null;
		}
		pendingAPIResult = newPendingAPIResult;
		pendingAPIResult.addResultListener(pendingResultListener);
		pendingAPIResult.addResultListener(completionListener);
	}

	protected void setPendingAPIResult(PendingAPIResult<PendingType> newPendingAPIResult,
			ResultListener<PendingType> newResultListener) {
		if (pendingAPIResult != null) {
			pendingAPIResult.removeResultListener(pendingResultListener);
			pendingAPIResult.removeResultListener(completionListener);
			pendingAPIResult = null;
		}
		pendingResultListener = newResultListener;
		pendingAPIResult = newPendingAPIResult;
		pendingAPIResult.addResultListener(completionListener);
		pendingAPIResult.addResultListener(pendingResultListener);
	}

	/**
	 * Final so subclasses cannot replace the retained object, which onPostCreate casts back to a
	 * PendingAPIResult.
	 */
	public final Object onRetainNonConfigurationInstance() {
		return pendingAPIResult;
	}

	public void clearPendingAPIResult() {
		if (pendingAPIResult != null) {
			pendingAPIResult.removeResultListener(pendingResultListener);
			pendingAPIResult.removeResultListener(completionListener);
			pendingAPIResult = null;
		}
	}
}
