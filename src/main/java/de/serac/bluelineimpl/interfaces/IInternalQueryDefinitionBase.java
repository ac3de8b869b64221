/*
 * Extends the public query definition base with extended FROM and WHERE fragments and a set of
 * information object types.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IQueryDefinitionBase;
import com.sytavia.blueline.InformationObjectType;

/**
 * Implementation-side extension of {@link IQueryDefinitionBase}.
 */
public interface IInternalQueryDefinitionBase extends IQueryDefinitionBase {

	String getExtendedFrom();

	String getExtendedWhere();

	InformationObjectType[] getInformationObjectTypes();
}
