/*
 * Describes a decision definition by ID, code, name, fully qualified name and description, and
 * exposes a security object class name and ID.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.ISession;

/**
 * Decision definition in the Blueline API.
 */
public interface IDecisionDefinition {

	String getCode();

	String getDescription();

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getID();

	String getName();

	String getSecurityObjectClassName();

	String getSecurityObjectID();
}
