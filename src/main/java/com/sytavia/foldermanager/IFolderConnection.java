/*
 * Declares a folder connection: login with a session and password, creating and getting folders,
 * finding or creating folders by class name, repository and descriptor values with an optional
 * maxHits, and reading folder definitions.
 */
package com.sytavia.foldermanager;

import com.sytavia.blueline.ISession;

import java.util.List;
import java.util.Map;

/**
 * Folder connection in the folder manager API.
 */
public interface IFolderConnection {

	IFolder createFolder();

	List<String> findOrCreateFolder(String archiveFolderClassName, String contentRepositoryName, Map<String, Object> descriptorValueMapping);

	List<String> findOrCreateFolder(String archiveFolderClassName, String contentRepositoryName, Map<String, Object> descriptorValueMapping,
			int maxHits);

	IFolder getFolder(String id);

	IFolderDefinitions getFolderDefinitions();

	void login(ISession session, String password);
}
