package com.obrezo.api;

/**
 * Receives the outcome of a PendingAPIResult on the main thread.
 */
public interface ResultListener<T> {
	void requestFinished(T result);

	void requestFailed(String message, boolean networkFailure);
}
