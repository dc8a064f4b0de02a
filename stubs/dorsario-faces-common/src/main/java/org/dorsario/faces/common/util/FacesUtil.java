/*
 * Stand-in for the maker's library org.dorsario.faces.common, which can't be
 * had: only the members that Security calls.
 */
package org.dorsario.faces.common.util;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Helpers for JSF pages.
 */
public class FacesUtil {

	/**
	 * Adds a global message to the current page.
	 */
	public static void addMessage(String message) {
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(message));
	}
}
