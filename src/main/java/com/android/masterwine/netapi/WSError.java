package com.android.masterwine.netapi;

/**
 * A request to the backend that failed (no answer, an HTTP error, or no URL to ask). It is a
 * Throwable but not an Exception, because several screens catch Exception before WSError on the
 * same try.
 */
public class WSError extends Throwable {

	private static final long serialVersionUID = 1L;

	public WSError() {
		super();
	}

	public WSError(String message) {
		super(message);
	}

	public WSError(String message, Throwable cause) {
		super(message, cause);
	}
}
