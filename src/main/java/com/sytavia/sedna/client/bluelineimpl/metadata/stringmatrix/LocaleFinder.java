/*
 * Shared default for the data-access classes: returns the session's locale when the session is an
 * IInternalSession with a locale set, and null otherwise.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.ISession;

import de.serac.bluelineimpl.interfaces.IInternalSession;

import java.util.Locale;

interface LocaleFinder {

	default public Locale getLocale(ISession session) {
		if (session != null && session instanceof IInternalSession && ((IInternalSession)session).getLocale() != null) {
			return ((IInternalSession)session).getLocale();
		}
		return null;
	}
}
