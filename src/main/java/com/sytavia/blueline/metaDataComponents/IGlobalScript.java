/*
 * Global script definition that can be read through getters and changed through setters, with
 * isDirty and commit, and a getModifiableCopy that takes a session and returns the same interface.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;

/**
 * Global script in the Blueline API.
 */
public interface IGlobalScript {

	void commit();

	String getFullyQualifiedName();

	String getID();

	int getLoadPriority();

	IGlobalScript getModifiableCopy(ISession session);

	String getName();

	String getScriptType();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	String getSourceCode();

	String getType();

	boolean isDirty();

	void setLoadPriority(int priority);

	void setName(String name);

	void setScriptType(String scriptType);

	void setSourceCode(String sourceCode);

	void setType(String type);
}
