package com.sytavia.foldermanager;

import com.sytavia.blueline.ISession;

/**
 * Folder connection in the folder manager API.
 */
public interface IFolderConnection {

	IFolderDefinitions getFolderDefinitions();

	void login(ISession session, String password);
}
