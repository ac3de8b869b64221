/*
 * A DMN definition that is also an ISecurityObject: a DmnDefinitionRight can be denied, checked,
 * checked for delegation and undenied. It evaluates input values, and receiver() exposes it as
 * IReceivers.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.security.DmnDefinitionRight;
import com.sytavia.blueline.security.ISecurityObject;
import java.util.List;

/**
 * Dmn definition in the Blueline API.
 */
public interface IDmnDefinition extends ISecurityObject {

	void denyRight(DmnDefinitionRight right);

	/**
	 * Takes one list of input value descriptors and returns a list of lists, so a single call can
	 * carry several output lists.
	 */
	List<List<IValueDescriptor>> evaluate2(List<IValueDescriptor> inputValues);

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getID();

	String getName();

	boolean hasDelegateRight(DmnDefinitionRight right);

	boolean hasRight(DmnDefinitionRight right);

	IReceivers receiver();

	void removeRightDenial(DmnDefinitionRight right);
}
