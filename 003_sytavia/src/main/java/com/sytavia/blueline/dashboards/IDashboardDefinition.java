package com.sytavia.blueline.dashboards;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.security.DashboardDefinitionRight;
import com.sytavia.blueline.security.ISecurityObject;

/**
 * Dashboard definition in the Blueline API.
 */
public interface IDashboardDefinition extends ISecurityObject {

	void denyRight(DashboardDefinitionRight right) throws BlueLineException;

	String getFullyQualifiedName();

	String getID();

	String getName();

	boolean hasDelegateRight(DashboardDefinitionRight right);

	boolean hasRight(DashboardDefinitionRight right);

	boolean isPrivate();

	void removeRightDenial(DashboardDefinitionRight right) throws BlueLineException;
}
