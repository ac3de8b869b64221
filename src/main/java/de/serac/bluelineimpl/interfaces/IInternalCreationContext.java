/*
 * Extends the public creation context interface with one extra accessor that returns an ILink.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.ICreationContext;
import com.sytavia.blueline.ILink;

/**
 * Implementation-side extension of {@link ICreationContext}.
 */
public interface IInternalCreationContext extends ICreationContext {

	ILink getLink();
}
