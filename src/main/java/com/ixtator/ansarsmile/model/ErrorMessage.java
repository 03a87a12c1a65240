package com.ixtator.ansarsmile.model;

/**
 * The error body the server sends with a failed call.
 */
public class ErrorMessage {

	/**
	 * Null when the error body has no message key.
	 */
	private String message;

	public String getMessage() {
		return message;
	}

}
