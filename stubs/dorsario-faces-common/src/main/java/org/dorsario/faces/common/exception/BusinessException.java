/*
 * Stand-in for the maker's library org.dorsario.faces.common, which can't be
 * had: only the members that Security calls.
 */
package org.dorsario.faces.common.exception;

/**
 * A failure of a business operation, reported to its caller.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
