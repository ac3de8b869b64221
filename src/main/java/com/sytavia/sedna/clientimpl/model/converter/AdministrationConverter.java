/*
 * Declares conversions for administration data: service configuration in both directions,
 * relational database information only from data object to model.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.GeneralServiceConfiguration;
import com.sytavia.sedna.client.model.RelationalDatabaseInformations;

public interface AdministrationConverter extends Converter {

	public GeneralServiceConfiguration convertConfiguration(Object dto);
	
	public Object convertConfiguration(GeneralServiceConfiguration configuration);
	
	public RelationalDatabaseInformations convertRelationalDatabaseInformations(Object dto);
}
