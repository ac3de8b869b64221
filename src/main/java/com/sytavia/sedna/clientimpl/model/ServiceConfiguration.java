package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AbstractMapEntry_String;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.ServiceConfigurationData;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.MapConfiguration;

public class ServiceConfiguration extends SednaObjectImpl<ServiceConfigurationData> {

	protected final Configuration configuration;

	/**
	 * Creates the client-side representation of a {@link ServiceConfigurationData} instance.
	 * @param session the session this object belongs to
	 * @param dto the transport data object holding the configuration entries
	 */
	protected ServiceConfiguration(SEDNASessionBean session, ServiceConfigurationData dto) {
		super(session, dto);
		final Map<String, String> map;
        // A null entry list gives an empty configuration. Collectors.toMap throws
        // IllegalStateException on a repeated key and NullPointerException on a null value.
        map = Optional.ofNullable(dto.getEntries())
                .orElseGet(Collections::emptyList)
                .stream()
                .collect(Collectors.toMap(
                        AbstractMapEntry_String::getKey
                        ,MapEntry_String_String::getValue));
		configuration = new MapConfiguration(map);
	}

	@Override
	public void prepareSave() throws ObjectStorageFailedException {
		super.prepareSave();
        // Rewrites the DTO entries from the whole configuration, so changes made to it since
        // construction are sent; list values are joined with the list delimiter, other values
        // are stored as their toString().
        dto.setEntries( ((MapConfiguration)configuration).getMap().entrySet().stream()
                        .map(  e -> new MapEntry_String_String( e.getKey(), toStoredValue( e.getValue() ) ) )
                        .collect(Collectors.toList()));
	}

	private String toStoredValue(Object value) {
		if (value instanceof Collection) {
			return ((Collection<?>) value).stream()
					.map(String::valueOf)
					.collect(Collectors.joining(String.valueOf(((MapConfiguration) configuration).getListDelimiter())));
		}
		return value.toString();
	}
}
