/*
 * Extends the public folder-manager node with a content repository ID, a folder and an instance
 * date.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.foldermanager.IFolder;
import com.sytavia.foldermanager.INode;
import java.util.Date;

/**
 * Implementation-side extension of {@link INode}.
 */
public interface IInternalNode extends INode {

	String getContentRepositoryId();

	IFolder getFolder();

	Date getInstanceDate();
}
