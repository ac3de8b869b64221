/*
 * Extends the public node definition with a content repository ID and an instance date, as
 * IInternalNode does.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.foldermanager.INodeDefinition;
import java.util.Date;

/**
 * Implementation-side extension of {@link INodeDefinition}.
 */
public interface IInternalNodeDefinition extends INodeDefinition {

	String getContentRepositoryId();

	Date getInstanceDate();
}
