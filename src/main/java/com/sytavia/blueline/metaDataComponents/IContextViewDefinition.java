/*
 * Security-aware context view definition: besides its name and ID, it lets callers test a right,
 * test whether that right may be delegated, deny a right and lift that denial.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.security.ContextViewDefinitionRight;
import com.sytavia.blueline.security.ISecurityObject;

/**
 * Context view definition in the Blueline API.
 */
public interface IContextViewDefinition extends ISecurityObject {

	void denyRight(ContextViewDefinitionRight right);

	String getFullyQualifiedName();

	String getID();

	String getName();

	boolean hasDelegateRight(ContextViewDefinitionRight right);

	boolean hasRight(ContextViewDefinitionRight right);

	void removeRightDenial(ContextViewDefinitionRight right);
}
