/*
 * Filter rule type, exposing its names, the databases it applies to, the security object class and
 * ID it maps to, and a dirty flag.
 */
package com.sytavia.blueline.security;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;

/**
 * Filter rule type in the Blueline API.
 */
public interface IFilterRuleType {

	IDatabase[] getApplyingDatabases();

	int getAssignedStringMatrixDisplayColumn(IDescriptor descriptor);

	String getAssignedStringMatrixID(IDescriptor descriptor);

	int getAssignedStringMatrixIndexColumn(IDescriptor descriptor);

	String getFullyQualifiedName();

	String getID();

	String getName();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	boolean isDirty();

	/**
	 * Per descriptor, one string matrix is assigned together with an index column and a display
	 * column. The three getAssignedStringMatrix getters take the same descriptor and return these
	 * parts separately.
	 */
	void setAssignedStringMatrixID(IDescriptor descriptor, IStringMatrix stringMatrix, int indexColumn, int displayColumn);
}
