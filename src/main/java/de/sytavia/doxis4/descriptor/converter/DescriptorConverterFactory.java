/*
 * Builds converters. The first group returns descriptor converters bound to an archive
 * configuration. Simple converters for typed values come from static methods, since they do not
 * depend on the type parameter. Internal converters are DescriptorConverter instances with no
 * archive configuration. Every call returns a new instance; nothing is cached or shared between
 * calls.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.IDescriptorConverter;
import de.sytavia.doxis4.descriptor.IInternalDescriptorConverter;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.ISimpleDescriptorConverter;
import de.sytavia.doxis4.descriptor.bean.InformationObjectInfo;

import java.util.Locale;

public class DescriptorConverterFactory<T extends InformationObjectInfo> {

	public IDescriptorConverter<T> createDescriptorConverter(IArchiveConfiguration archiveConfiguration) {
		return new DescriptorConverter<>(archiveConfiguration);
	}
	
	public IDescriptorConverter<T> createDescriptorConverter(Locale locale, IArchiveConfiguration archiveConfiguration) {
		return new DescriptorConverter<>(locale, archiveConfiguration);
	}
	
	public IDescriptorConverter<T> createDescriptorConverter(ILocalConfiguration localConfiguration, IArchiveConfiguration archiveConfiguration) {
		return new DescriptorConverter<>(localConfiguration, archiveConfiguration);
	}
	
	/**
	 * Static, since a simple converter is not tied to an info type.
	 */
	public static ISimpleDescriptorConverter createSimpleConverter() {
		return new SimpleDescriptorConverter();
	}
	
	public static ISimpleDescriptorConverter createSimpleConverter(Locale locale) {
		return new SimpleDescriptorConverter(locale);
	}
	
	public static ISimpleDescriptorConverter createSimpleConverter(ILocalConfiguration localConfiguration) {
		return new SimpleDescriptorConverter(localConfiguration);
	}
	
	public IInternalDescriptorConverter<T> createInternalConverter() {
		// This calls the single-argument DescriptorConverter constructor, so both the locale and
		// the archive configuration are null. Code that requires an archive configuration, such as
		// both document converter methods, then throws NotAllowedException.
		return new DescriptorConverter<>(null);
	}
	
	public IInternalDescriptorConverter<T> createInternalConverter(Locale locale) {
		// Same as above with a locale; the archive configuration is still null.
		return new DescriptorConverter<>(locale, null);
	}
	
	public IInternalDescriptorConverter<T> createInternalConverter(ILocalConfiguration localConfiguration) {
		return new DescriptorConverter<>(localConfiguration, null);
	}
}
