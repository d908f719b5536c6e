package com.obrezo.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a request running on its own thread. Listeners are told on the main thread; one
 * added after the request ended is told the kept outcome, so a screen recreated meanwhile still
 * gets it.
 */
public class PendingAPIResult<T> {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ResultListener<T>> listeners = new ArrayList<ResultListener<T>>();
	private boolean done;
	private boolean failed;
	private T result;
	private String message;
	private boolean networkFailure;

	public synchronized void addResultListener(final ResultListener<T> listener) {
		if (listener == null || listeners.contains(listener))
			return;
		listeners.add(listener);
		if (done)
			handler.post(new Runnable() {
				public void run() {
					deliver(listener);
				}
			});
	}

	public synchronized void removeResultListener(ResultListener<T> listener) {
		listeners.remove(listener);
	}

	public void requestFinished() {
		requestFinished(null);
	}

	public synchronized void requestFinished(T result) {
		this.result = result;
		end(false);
	}

	public synchronized void requestFailed(String message, boolean networkFailure) {
		this.message = message;
		this.networkFailure = networkFailure;
		end(true);
	}

	private void end(boolean failed) {
		this.failed = failed;
		done = true;
		for (final ResultListener<T> listener : new ArrayList<ResultListener<T>>(listeners))
			handler.post(new Runnable() {
				public void run() {
					deliver(listener);
				}
			});
	}

	private void deliver(ResultListener<T> listener) {
		synchronized (this) {
			if (!listeners.remove(listener))
				return;
		}
		if (failed)
			listener.requestFailed(message, networkFailure);
		else
			listener.requestFinished(result);
	}
}
