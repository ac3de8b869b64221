package com.sytavia.blueline.dashboards;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.DashboardDefinitionRight;
import com.sytavia.blueline.security.ISecurityObject;
import java.util.List;

/**
 * Dashboard definition in the Blueline API.
 */
public interface IDashboardDefinition extends ISecurityObject {

	void addElement(IDashboardElement element);

	/**
	 * Stores the changes of a modifiable definition.
	 */
	void commit();

	void denyRight(DashboardDefinitionRight right) throws BlueLineException;

	String getDisplayString(ISession session);

	List<IDashboardElement> getElements();

	String getFullyQualifiedName();

	String getID();

	/**
	 * A modifiable copy of the definition as stored now.
	 */
	IDashboardDefinition getModifiableCopy(ISession session);

	String getName();

	boolean hasDelegateRight(DashboardDefinitionRight right);

	boolean hasRight(DashboardDefinitionRight right);

	boolean isPrivate();

	boolean removeElement(IDashboardElement element);

	void removeRightDenial(DashboardDefinitionRight right) throws BlueLineException;

	void setName(String name);
}
