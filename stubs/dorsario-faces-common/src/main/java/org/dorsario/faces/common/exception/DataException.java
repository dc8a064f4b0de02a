/*
 * Stand-in for the maker's library org.dorsario.faces.common, which can't be
 * had: only the members that Security calls.
 */
package org.dorsario.faces.common.exception;

/**
 * A business failure caused by the data, such as a duplicate name.
 */
public class DataException extends BusinessException {

	private static final long serialVersionUID = 1L;

	public DataException(String message) {
		super(message);
	}
}
