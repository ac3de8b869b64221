/*
 * Holds one local configuration and, on demand, one number, date and boolean converter built from
 * it. Each converter is made on its first request and reused after that. The IdConverter comes
 * from its shared instance.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.migration.commons.IdConverter;

/** 
 * Factory for different Converter types
 */
public class SimpleDescriptorFactory {
	
	/**
	 * null until the first getter call creates it.
	 */
	private NumberDescriptorConverter ndc = null;
	private DateDescriptorConverter ddc = null;
	private BooleanDescriptorConverter bdc = null;
	/**
	 * Fetched once, when the factory is constructed.
	 */
	private final IdConverter idConverter = IdConverter.getInstance();
    private final ILocalConfiguration localConfiguration;

    /**
	 * Descriptor Factory Constructor
     * @param localConfiguration the configuration of the local system
	 */
    SimpleDescriptorFactory(ILocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
	}

	ILocalConfiguration getConfiguration() {
		return localConfiguration;
	}
	
	NumberDescriptorConverter getNumberConverter() {
		if(ndc == null) {
			// Created with the factory's configuration, so later requests return this same
			// instance.
			ndc = new NumberDescriptorConverter(getConfiguration());
		}
		return ndc;
		
	}
	
	DateDescriptorConverter getDateConverter() {
		if(ddc == null) {
			ddc = new DateDescriptorConverter(getConfiguration());
		}
		return ddc;
	}
	
	BooleanDescriptorConverter getBooleanConverter() {
		if(bdc == null) {
			bdc = new BooleanDescriptorConverter(getConfiguration());
		}
		return bdc;
	}

	IdConverter getIdConverter() {
		return idConverter;
	}
}
