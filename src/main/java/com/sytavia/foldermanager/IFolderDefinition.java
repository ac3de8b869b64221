package com.sytavia.foldermanager;

import com.sytavia.blueline.VersionIdentifier;

/**
 * Folder definition in the folder manager API.
 */
public interface IFolderDefinition {

	String getID();

	VersionIdentifier getStaticLinksVersionIdentifier();
}
