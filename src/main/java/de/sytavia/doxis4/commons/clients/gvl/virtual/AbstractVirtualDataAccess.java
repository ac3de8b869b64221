package de.sytavia.doxis4.commons.clients.gvl.virtual;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.common.DataAccess;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;

import java.util.Collection;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Abstract virtual data access of the client commons: the source of a global value list whose
 * rows are built from live data (one row per object loaded) each time the list is read, rather
 * than stored. Its name doubles as the id of the list, the id the descriptors' global value list
 * references give the list of its kind ({@code Persons}, {@code DocumentClasses}, ...).
 */
public abstract class AbstractVirtualDataAccess<T, C> implements DataAccess {

	private static final String MESSAGES = "de.sytavia.doxis4.commons.clients.gvl.virtual.VirtualDataAccessMessages";

	/**
	 * The name of the list.
	 */
	public abstract String getName();

	public abstract Collection<T> load(C context);

	public abstract void buildRow(StringMatrix matrix, T object, C context) throws InterruptedException;

	/**
	 * The locale of the texts of the rows, {@code null} for the default one.
	 */
	public abstract Locale getLocale(C context);

	/**
	 * The matrix of the rows of all objects loaded now.
	 */
	public StringMatrix buildMatrix(C context) {
		StringMatrix matrix = new StringMatrix();
		try {
			for (T object : load(context)) {
				buildRow(matrix, object, context);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new GlobalValueListException(e);
		}
		return matrix;
	}

	/**
	 * The text of the message key in the locale of the context; the key itself if there is none.
	 */
	protected String getMessage(String key, C context) {
		Locale locale = context != null ? getLocale(context) : null;
		try {
			return ResourceBundle.getBundle(MESSAGES, locale != null ? locale : Locale.getDefault()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Adds the row of a constant: its name and its text in the locale of the context (message key
	 * prefix + name).
	 */
	protected void addConstantRow(StringMatrix matrix, Enum<?> constant, String prefix, C context) {
		matrix.addRow(new Translatable(constant.name()), new Translatable(getMessage(prefix + constant.name(), context)));
	}
}
