/*
 * Stand-in for the maker's library org.dorsario.faces.common, which can't be
 * had: only the members that Security calls.
 */
package org.dorsario.faces.common.exception;

import org.apache.commons.logging.Log;

/**
 * Logs a failure through the caller's log, then throws it.
 */
public class ExceptionUtil {

	public static void throwRequiredParameterException(Log logger, String parameter) throws BusinessException {
		String message = "The parameter '" + parameter + "' is required.";
		logger.error(message);
		throw new BusinessException(message);
	}

	public static void throwDataException(Log logger, String message) throws DataException {
		logger.error(message);
		throw new DataException(message);
	}

	public static void throwSystemException(Log logger, Exception e) throws BusinessException {
		String message = "A system error occurred: " + e;
		logger.error(message, e);
		throw new BusinessException(message, e);
	}

	public static void throwSystemException(Log logger, String message) throws BusinessException {
		logger.error(message);
		throw new BusinessException(message);
	}
}
