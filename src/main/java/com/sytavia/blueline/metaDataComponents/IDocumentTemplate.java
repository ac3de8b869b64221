/*
 * Read-only document template entry: the application template it points to, a descriptor mapping
 * table with mapping action and direction as ints, a parent category ID, a validity window and a
 * security object identity.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import java.util.Date;

/**
 * Document template in the Blueline API.
 */
public interface IDocumentTemplate {

	String getApplicationTemplateName();

	int getApplicationType();

	IDescriptorMappingTable getDescriptorMappingTable();

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getGUID();

	int getMappingAction();

	int getMappingDirection();

	String getName();

	String getParentCategoryID();

	String getReference();

	int getReferenceType();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	Date getValidFrom();

	Date getValidTo();

	boolean isValid();
}
