package de.sytavia.doxis4.commons.clients.gvl.xml;

import de.sytavia.doxis4.commons.clients.gvl.common.DataAccess;
import org.w3c.dom.Document;

/**
 * Abstract XML data access of the client commons.
 */
public abstract class AbstractXMLDataAccess<C> implements DataAccess {

	/** The XML document the values are read from. */
	protected Document document;

	public abstract DataAccess create(C context);

	public abstract void retrieveDocument(C context);

	public abstract void storeDocument(C context);
}
