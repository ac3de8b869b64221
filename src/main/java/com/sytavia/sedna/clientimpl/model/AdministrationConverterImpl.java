/*
 * Converts administration values between service transfer objects and client model types. A value
 * that is already the client configuration type is returned as is, and a null configuration stays
 * null in both directions.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.GeneralServiceConfiguration;
import com.sytavia.sedna.client.model.RelationalDatabaseInformations;
import com.sytavia.sedna.clientimpl.model.converter.AdministrationConverter;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.services.transfer.xf.types.GeneralServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.RelationalDatabaseInformationData;

public class AdministrationConverterImpl extends BaseConverter implements AdministrationConverter {

	@Override
	public GeneralServiceConfiguration convertConfiguration(Object returnValue) {
		if (null == returnValue)
			return null;
		if (returnValue instanceof GeneralServiceConfiguration)
			return (GeneralServiceConfiguration) returnValue;
		// Any other non-null value is cast to GeneralServiceConfigurationData, so an unexpected
		// type raises ClassCastException here.
		return new GeneralServiceConfigurationImpl<>(getSession(), (GeneralServiceConfigurationData) returnValue);
	}

	@Override
	public Object convertConfiguration(GeneralServiceConfiguration configuration) {
		if (null == configuration)
			return null;
		// The reverse direction returns the DTO the configuration wraps.
		return configuration.getDTO();
	}

	@Override
	public RelationalDatabaseInformations convertRelationalDatabaseInformations(Object returnValue) {
		// Unlike convertConfiguration, any value that is not a RelationalDatabaseInformationData,
		// null included, yields null instead of a cast failure, and the result is built without
		// the session.
		if (returnValue instanceof RelationalDatabaseInformationData)
			return new RelationalDatabaseInformationsImpl((RelationalDatabaseInformationData) returnValue);
		return null;
	}

}
